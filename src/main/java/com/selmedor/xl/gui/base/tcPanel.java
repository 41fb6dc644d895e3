package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.core.tcPaneCore;
import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * tcPanel is a basic Java panel that implements the tcPane interface.
 * All child components added to it are handed to its pane core.
 */

public class tcPanel extends JPanel implements tcDataSetUser, tcPane, Externalizable
{

    /**
     * Generated Serial Version Number
     */
    private static final long serialVersionUID = -16543868943062453L;

    /**
     * Turns on debugging mode.
     */
    private static boolean cbDebug = false;


    /**
     * Default Constructor.
     */
    public tcPanel()
    {
       // XYLayout places children by absolute position; the small minimum size keeps layouts from
       // collapsing the panel to zero.
       super();

      // set default layout
        XYLayout xYLayout1 = new XYLayout();
        setLayout(xYLayout1);

        setMinimumSize( new Dimension( 1, 1 ) );

    }

    /**
     * Expects this form/panel will clean up and then delete or decouple all
     * installed listeners.  This also calls destroy() on it's children
     * in a cascading controlled method.
     */
    public void destroy()
    {
        // Nulling the core makes addListener and removeListener do nothing afterwards, while most
        // other methods would then fail on the null core.
        if (ioPaneCore != null)
        {
            ioPaneCore.destroy();
            ioPaneCore = null;
        }
    }

   /**
    * Uses the supplied Graphics, generated from the Printing Context, to draw
    * to target, instead of the instance drawing target.
    *
    * @param poGraphics Graphics object used in the printing process
    */
   public void print(Graphics poGraphics)
   {
      tcPrintCore.print( this, poGraphics );
   }

    /**
     * Adds the component, then hands it to the pane core (overrides Container's method).
     *
     * @param poComp Component object
     * @param poConstraints layout constraints
     * @param pnIndex index
     */
    protected void addImpl(Component poComp, Object poConstraints, int pnIndex) {
       super.addImpl(poComp, poConstraints, pnIndex);

       // Every added child is registered with the core; this relies on the core field being
       // initialized before the superclass adds anything.
       ioPaneCore.add( poComp );
    }


    /**
     * Obtains the database from the pane core.
     *
     * @return the database
     */
    public tcDataProvider getDatabase() {
        return ioPaneCore.getDatabase();
    }

    /**
     * Used to return the tcDataSet object
     *
     * @return tcDataSet object
     */
    public tcDataSet getDataSet() {

        if (ioPaneCore != null)
        {
            return ioPaneCore.getDataSet();
        }

        // Returns null after destroy instead of failing.
        return null;
    }

    /**
     * Sets the data set.
     *
     * @param qds tcDataSet object
     */
    public void setDataSet( tcDataSet qds )
    {
        ioPaneCore.setDataSet( qds );
    }


    public void setParentWindow( tcBaseForm poParent )
    {
        ioPaneCore.setParentWindow(poParent);
    }

    public tcBaseForm getParentWindow()
    {
        return ioPaneCore.getParentWindow();
    }

    /**
     * Expects this form/panel will retrieve the data from it's
     * components and validate and perform a "post".
     *
     * @param pbValidate Whether to "validate"
     * @return the pane core's result
     */
    public boolean postAll( boolean pbValidate )
    {
        return ioPaneCore.postAll( pbValidate );
    }


    /**
     * Expects to generate the "where" clause based on the existing data
     * that is being held on this form/panel, its components...
     * <B>This functionality MUST respect the "Query state"
     * of the dataSet</B>
     *
     * @param psQuery Query String
     * @throws tcDataSetException
     * @return The "where" clause or "" If there is nothing to add to the where clause
     */
    public String generateQueryWhere(String psQuery)
            throws tcDataSetException
    {
        return ioPaneCore.generateQueryWhere(psQuery);
    }


    /**
     * Called when a form/panel changes to a "new" state
     * (i.e. it is being viewed for the very first time).
     */
    public void stateChangedToNew()
    {
        ioPaneCore.stateChangedToNew();
    }

    /**
     * Called when a form/panel changes to an "existing" state.
     */
    public void stateChangedToExisting()
    {
        ioPaneCore.stateChangedToExisting();
    }

    /**
     * Obtains the parent tcFormHolder.
     *
     * @return parent tcFormHolder (or null)
     */
    public tcFormHolder getFormHolder()
    {
        return ioPaneCore.getFormHolder();
    }


    /**
     * Obtains the reference to the main application window.
     *
     * @return the application
     */
    public tcFormApplication getApplication()
    {
       return ioPaneCore.getApplication();
    }


    /**
     * Sets the wait cursor for the main application window.
     *
     * @param pbShow If true, the cursor will be a "wait" cursor,
     *               else it will be an "arrow".
     */
    public void setWaitCursor(boolean pbShow)
    {
        ioPaneCore.setWaitCursor(pbShow);
    }

    /**
     * Provides program access to the Frame owning this form.
     *
     * @return Frame owning this form, or null.
     */
    public Frame getFrame()
    {
        return ioPaneCore.getFrame();
    }

    protected void setPaneCore(tcPaneCore poPaneCore)
    {
        ioPaneCore = poPaneCore;
    }

    protected tcPaneCore getPaneCore()
    {
        return ioPaneCore;
    }

    /**
     * The tcDataSetUser core functionality.
     */
    private tcPaneCore ioPaneCore = new tcPaneCore( this );

    /**
     * Used to listen for events added with the add"<name>"Listener methods.
     */
    public void addListener( Object listen, String className )
    {
        if (ioPaneCore == null)
            return;

        ioPaneCore.addListener( listen, className );
    }

    /**
     * Removes a listener registered with addListener.
     *
     * @param listen listener object
     * @param className class name
     */
    public void removeListener( Object listen, String className )
    {
        if (ioPaneCore == null)
            return;

        ioPaneCore.removeListener(listen,className);
    }


    /**
     * Used to clear all current listeners.
     */
    public void removeAllListeners()
    {
        ioPaneCore.removeAllListeners();
    }


    public void addFocusListener( FocusListener l )
    {
        addListener( l, "java.awt.event.FocusListener" );
        super.addFocusListener( l );
    }

    //----------------------------------------------------------------
    public void removeFocusListener( FocusListener l )
    {
        removeListener( l, "java.awt.event.FocusListener" );
        super.removeFocusListener( l );
    }

    //----------------------------------------------------------------
    public void addKeyListener( KeyListener l )
    {
        addListener( l, "java.awt.event.KeyListener" );
        super.addKeyListener( l );
    }

    //----------------------------------------------------------------
    public void removeKeyListener( KeyListener l )
    {
        removeListener( l, "java.awt.event.KeyListener" );
        super.removeKeyListener( l );
    }

    //----------------------------------------------------------------
    public void addMouseListener( MouseListener l )
    {
        addListener( l, "java.awt.event.MouseListener" );
        super.addMouseListener( l );
    }

    //----------------------------------------------------------------
    public void removeMouseListener( MouseListener l )
    {
        removeListener( l, "java.awt.event.MouseListener" );
        super.removeMouseListener( l );
    }

    //----------------------------------------------------------------
    public void addMouseMotionListener( MouseMotionListener l )
    {
        addListener( l, "java.awt.event.MouseMotionListener" );
        super.addMouseMotionListener( l );
    }
    //----------------------------------------------------------------
    public void removeMouseMotionListener( MouseMotionListener l )
    {
        removeListener( l, "java.awt.event.MouseMotionListener" );
        super.removeMouseMotionListener( l );
    }

    public void addComponentListener( ComponentListener l )
    {
        addListener( l, "java.awt.event.ComponentListener" );
        super.addComponentListener( l );
    }

    //----------------------------------------------------------------
    public void removeComponentListener( ComponentListener l )
    {
        removeListener( l, "java.awt.event.ComponentListener" );
        super.removeComponentListener( l );
    }


    /**
     * Whether or not this form is "edited" and/or "changed".
     *
     * @return true if edited
     */
    public boolean isEdited()
    {
        return ioPaneCore.isEdited();
    }


    /**
     *  This will write the state of this tcPanel to the
     *  ObjectOutput stream.
     */
    public void writeExternal(ObjectOutput out)
        throws IOException
    {
        if (cbDebug)
            System.out.println("begin tcPanel writeExternal");

       int count = getComponentCount();

       for(int i=0; i<count; i++)
       {
       }

      // write class version
        out.writeLong( -16543868943062453L );

        // write Bounds
        if (cbDebug)
            System.err.println("writing Bounds " + getBounds());

        // Each property is written as a pair of setter name and value, which readExternal replays
        // through reflection.
        out.writeObject( new java.lang.Object[] {"setBounds", getBounds()});

        // write layout manager
        if (cbDebug)
            System.err.println("writing Layout " + getLayout());
        out.writeObject( new java.lang.Object[] {"setLayout", getLayout()});

        // use Introspector to write properties
        if (cbDebug)
            System.err.println("writing properties");
        try
         {

            // Introspection stops at JComponent, so only properties declared below it are saved.
            BeanInfo moBeanInfo =
                Introspector.getBeanInfo( this.getClass(), Class.forName( "javax.swing.JComponent" ) );

            PropertyDescriptor[] maoPD = moBeanInfo.getPropertyDescriptors();

            if (cbDebug)
                System.out.println("saving: " + this);
            for( int i=0; i < maoPD.length; i++ )
            {
                if (cbDebug)
                    System.out.println( maoPD[i].getName() );

                // skip data set, database and application
                if(maoPD[i].getName().equals( "dataSet" ) ||
                   maoPD[i].getName().equals( "database" ) ||
                   maoPD[i].getName().equals( "application") )
                {
                    // These come from the core at runtime and are not stored.
                    continue;
                }

                Method   moReadMethod = maoPD[i].getReadMethod( );
                Method   moWriteMethod = maoPD[i].getWriteMethod( );
                if ( moReadMethod == null || moWriteMethod == null )
                {
                    // Only properties with both getter and setter can be restored, so others are
                    // skipped.
                    continue;
                }
               out.writeObject( new java.lang.Object[] {moWriteMethod.getName(),
                                                          moReadMethod.invoke(this) });
            }
        }
      catch ( Exception e )
        {
            e.printStackTrace();
                // Any failure while saving properties aborts the whole write.
                throw new IOException("Could not save " + getClass());
        }

        // write a null so we can tell when we're done
        out.writeObject( null );

        // if child components, write children
        if (cbDebug)
            System.err.println("writing components");
        // Child count comes before the children so readExternal knows how many objects to read.
        out.writeInt( count );

        for(int i=0; i<count; i++)
        {
            out.writeObject( getComponent(i) );
        }

        for(int i=0; i<count; i++)
        {
        }
    }

    /**
     * This will initialize the state of this object.
     *
     * @param    in  the stream to read data from in order to restore the object
     * @exception  IOException  if an I/O error occurs
     * @exception  ClassNotFoundException If the class for an object being
     *              restored cannot be found.
     */
    public void readExternal(ObjectInput in)
        throws IOException,
               ClassNotFoundException
    {
      // version 1 checks the serialVersionUID
        long version; //the version read from the stream
        if ((version = in.readLong()) == -16543868943062453L )
        {
            Object[] maoNext = (Object []) in.readObject();

            if (cbDebug)
                System.out.println( "reading: " + this.getClass() );

            // Reads pairs until the null written as end marker; a failing pair is printed and
            // skipped, not fatal.
            while( maoNext != null )
            {
                try
                {
                    if (cbDebug)
                        System.out.println( maoNext[0] );

                    Object moValue = maoNext[1];

                    // Null values are never applied, so properties saved as null keep their
                    // current value.
                    if (moValue != null)
                    {
                        if (cbDebug)
                            System.out.println( moValue.getClass() );

                        Method moMethod = null;

                        Method[] maoMethod = this.getClass().getMethods();
                        for(int i=0; i<maoMethod.length; i++)
                        {
                            if (maoMethod[i].getName().equals(maoNext[0]))
                            {
                                if (cbDebug)
                                    System.out.println( " checking: " + maoMethod[i] );

                                Class[] maoClass = maoMethod[i].getParameterTypes();

                                Class moClass = null;
                                try
                                {
                                    // if moValue is derived from a Primitive wrapper, then extract
                                    Field moField = moValue.getClass().getField("TYPE");
                                    // A wrapper such as Integer exposes its primitive type through
                                    // TYPE, so setters taking int match.
                                    moClass = (Class) moField.get(moValue);
                                }
                                catch(NoSuchFieldException ex)
                                {
                                    // not a wrapper, it should be OK to go
                                    moClass = moValue.getClass();
                                }

                                // is is a matching single parameter?
                                if (maoClass.length == 1 &&
                                   maoClass[0].isAssignableFrom( moClass ))
                                {
                                    // The last matching single-argument method wins when several
                                    // overloads fit.
                                    moMethod = maoMethod[i];
                                }
                            }
                        }

                        if (moMethod != null)
                        {
                           moMethod.invoke(this, new Object[] { moValue });
                        }
                        else
                        {
                            if (cbDebug)
                                System.out.println("  failed");
                        }
                    }
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }

                maoNext = (Object []) in.readObject();
            }

            // The XYLayout is dropped after properties are restored, so children are added without
            // it.
            if (getLayout() instanceof XYLayout)
                setLayout(null);

            int count = in.readInt();

            if( Beans.isDesignTime() )
            {
                // At design time each child's bounds are adjusted and applied before it is added.
                for( int i = 0; i < count; i++ )
                {
                    Object moObject = in.readObject();

                    if( !(moObject instanceof JComponent) )
                    {
                       continue;
                    }

                    JComponent moComponent = (JComponent) moObject;

                    Rectangle moBounds = new Rectangle( moComponent.getBounds() );

                    // Grows bounds by 4 and moves the corner 2 up and left, clamped at 0; for x 1,
                    // y 10 it gives x 0, y 8.
                    moBounds.width += 4;
                    moBounds.height += 4;

                    if( moBounds.x > 2 )
                    {
                        moBounds.x -= 2;
                    }
                    else
                    {
                        moBounds.x = 0;
                    }

                    if( moBounds.y > 2 )
                    {
                        moBounds.y -= 2;
                    }
                    else
                    {
                        moBounds.y = 0;
                    }

                    moComponent.setBounds( moBounds );
                    add( moComponent );
                    moComponent.invalidate();
                }
            }
            else{
                for( int i = 0; i < count; i++ )
                {
                    // Outside design time every child must be a JComponent or the cast fails.
                    JComponent moComponent = (JComponent) in.readObject();
                    add( moComponent );
                    moComponent.invalidate();
                }
            }
            
            for(int i=0; i<count; i++)
            {
            }
        }
        else
        {
            throw new ClassNotFoundException(
                "Unknown version of tcPanel in stream."
            );
        }
    }

}
