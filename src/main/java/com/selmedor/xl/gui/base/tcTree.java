/*
 * A JTree subclass with a hidden root that callers fill through addChildAt, where each node's user
 * object is either plain text, a component, or a tcLabel built from text and an icon. Icons are
 * loaded once per trimmed filename and cached in a static table that every instance shares. Each
 * addChildAt variant appends the new node as the last child of the given node. It does this either
 * through the DefaultTreeModel, which notifies the view, or directly on the node, which does not.
 * Listeners registered through the overridden add methods are also recorded privately, so
 * removeAllListeners can later find and remove them by reflection.
 */
package com.selmedor.xl.gui.base;

import javax.swing.plaf.basic.BasicTreeUI;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class tcTree extends JTree implements tcDisposable
{
    /**
     * Static, so every tree shares one icon cache keyed by trimmed filename.
     */
    protected static Hashtable choIcons = new Hashtable();
    /**
     * The model's root node; it is also the lock object for insertions, removeAllItems and the
     * expand or collapse calls.
     */
    protected DefaultMutableTreeNode ioRoot;
    /**
     * A copy of the listeners added through this class's overrides, stored as (type, listener)
     * pairs, which removeAllListeners walks.
     */
    private EventListenerList ioListeners = new EventListenerList();
    CustomUI ioUI = new CustomUI();

    public tcTree()
    {
	// create the tree with an empty root node
        super(new DefaultMutableTreeNode());

	// get the root node
        ioRoot = (DefaultMutableTreeNode)getModel().getRoot();

        // An empty user object gives the hidden root an empty label until setRootTo names it.
        ioRoot.setUserObject("");

	// assign a new cell rendered to the tree
        setCellRenderer(new tcTreeCellRenderer());

	// make the root invisible by default
        setRootVisible(false);

        // The casts below require the UI to be a BasicTreeUI; CustomUI is installed first so
        // that they hold.
        setUI(ioUI);
        ((BasicTreeUI)getUI()).setExpandedIcon(UIManager.getIcon("Tree.expandedIcon"));
        ((BasicTreeUI)getUI()).setCollapsedIcon(UIManager.getIcon("Tree.collapsedIcon"));
        // Fixed row height of 20 pixels for every row.
        setRowHeight(20);

	// initialize the controls
        init();
    }

    /**
     * Drops references; once ioListeners is null, addListener, removeListener and
     * removeAllListeners do nothing.
     */
    public void destroy()
    {
        ioListeners = null;

        if(ioRoot != null)
        {
            ioRoot.removeAllChildren();
            ioRoot = null;
        }

        ioUI = null;
    }

    /**
     * The type is resolved by name with Class.forName; an unknown name prints the stack trace and
     * records nothing, and a listener that is not an EventListener makes the cast throw
     * ClassCastException.
     */
    public void addListener(Object poListener, String psClassName)
    {
        // if we have listeners associated with a component
        if(ioListeners != null)
        {
            try
            {
                // add the listener
                ioListeners.add((Class)Class.forName(psClassName), (EventListener)poListener);	
            }
            catch(java.lang.ClassNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors addListener; the pair is matched by the resolved type and the listener object.
     */
    public void removeListener(Object poListener, String psClassName)
    {
        // if we have listeners associated with a component
        if(ioListeners != null)
        {
            try
            {
                // remove the listener
                ioListeners.remove((Class)Class.forName(psClassName), (EventListener)poListener);	
            }
            catch(java.lang.ClassNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void removeAllListeners()
    {
        // Nothing to walk after destroy.
        if(ioListeners == null)
        {
            return;
        }

        // pairs of (listener type, listener)
        Object[] moListeners = ioListeners.getListenerList();

	// The array holds (type at even index, listener at odd index) pairs, so stepping by two from
	// the last pair visits each registration once; with two listeners the length is 4 and i takes
	// 2, then 0.
	for(int i = moListeners.length - 2; i >= 0; i -= 2)
        {
            // Dispatches by type name to the matching public remove method, which removes the
            // listener from this list and from JTree's own registration.
            enableListener(moListeners[i + 1], ((Class)moListeners[i]).getName(), "remove");
        }
    }

    /**
     * Calls, with poListener, every public method of tcTree whose name begins with psOperation and
     * whose single parameter type has exactly the name psClassName; for "remove" and KeyListener's
     * name that is removeKeyListener. Any reflection failure is printed and swallowed.
     */
    private void enableListener(Object poListener, 
				String psClassName, 
				String psOperation 
				)
    {
        try
        {
            // associate the parameter with the container's methods
            Object[] moParams = { poListener };

            // get this class
            Class myClass = tcTree.class;

            // get the methods assiciated with the class
            Method[] moMethods = myClass.getMethods();

            // iterate over the method's array
            for(int i = 0; i < moMethods.length; i++)
            {
                // provided the name matches the operation
                if(moMethods[i].getName().startsWith(psOperation))
                {
                    // get the parameter's type
                    Class[] moClasses = moMethods[i].getParameterTypes();

                    // if we have a parameter and that parameter matches the ClassName
                    if(moClasses.length == 1 && moClasses[0].getName().equals(psClassName))
                    {
                        // operate either a remove() or an add()
                        moMethods[i].invoke(this, moParams);

		    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void init()
    {
	// initialize the controls
        tcDefaults.initialize(this, false, false);
    }

    /**
     * Goes straight to JTree.setFont, unlike the public setFont.
     */
    protected void setFontInternal(Font f)
    {
        super.setFont(f);
    }

    protected void setForegroundInternal(Color c)
    {
        super.setForeground(c);
    }

    /**
     * Does not pass f to JTree; it only calls tcDefaults.handleIllegalFontChanges with this tree.
     */
    public void setFont(Font f)
    {
        tcDefaults.handleIllegalFontChanges(this);
    }

    /**
     * Likewise ignores c and hands the tree to tcDefaults.
     */
    public void setForeground(Color c)
    {
        tcDefaults.handleIllegalForegroundChanges(this);
    }

    /**
     * Replaces the root's label with text, clears every existing node and makes the root visible;
     * the same root node is returned so children can be added to it.
     */
    public MutableTreeNode setRootTo(String text)
    {
        ioRoot.setUserObject(text);
        removeAllItems();
        setRootVisible(true);

        return ioRoot;
    }

    public MutableTreeNode getRoot()
    {
        return ioRoot;
    }

    /**
     * Returns null for a null or blank name; otherwise it trims the name, so " open.gif " becomes
     * "open.gif", and looks it up in the shared cache, loading it through tcImageLoader on a miss.
     */
    protected Icon getIcon(String psFilename)
    {
        // if the filename is non-null
        if(psFilename != null)
        {
            psFilename = psFilename.trim();
        
            // if the filename is not empty
            if(!psFilename.equals(""))
            {
                Icon moIcon = (Icon)choIcons.get(psFilename);

		// if there was no Icon object exists in the FilenameXReference
                if(moIcon == null)
                {
                    try
                    {
                        // load the picture, assign to image icon, and assign label
                        moIcon = new ImageIcon(tcImageLoader.getImage(psFilename));

			// reference the image filename with the Icon object
                	choIcons.put(psFilename, moIcon);	
		    }
                    catch(Exception e)
                    {
                        // A failed load leaves the cache unchanged and returns null, so the next
                        // call for this name tries again.
                        e.printStackTrace();
                    }
                }

		// return the icon
                return moIcon;
            }
        }

	// if nothing is returned, return null
        return null;
    }

    /**
     * With an icon, the root holds a tcLabel, which the renderer returns as is because it is a
     * Component; without one, this falls back to the text-only setRootTo.
     */
    public MutableTreeNode setRootTo(String text, String psFilename)
    {
        Icon moIcon = getIcon(psFilename);

        if(moIcon != null)
        {
            ioRoot.setUserObject(new tcLabel(text, moIcon, SwingConstants.CENTER));	
            removeAllItems();
            setRootVisible(true);
        }
        else
        {
            setRootTo(text);
        }

        return ioRoot;
    }

    /**
     * Appends at index location.getChildCount(), after any existing children; insertNodeInto fires
     * a model event, so the view shows the node.
     */
    public MutableTreeNode addChildAt(MutableTreeNode location, String text)
    {
        MutableTreeNode moNode;

        moNode = new DefaultMutableTreeNode(text);
        // Locks the root so that this insertion does not interleave with removeAllItems or expand
        // and collapse, which lock the same node.
        synchronized(ioRoot)
        {
            ((DefaultTreeModel)getModel()).insertNodeInto(moNode, location, location.getChildCount());        
	}

        return moNode;
    }

    public MutableTreeNode addChildAt(MutableTreeNode location, 
				      String text, 
				      boolean pbUpdate
				      )
    {
	MutableTreeNode moNode;

        // The node is added straight to location, which must be a DefaultMutableTreeNode, and no
        // model event is fired here.
        if( ! pbUpdate )
        {
            moNode = new DefaultMutableTreeNode(text);
	    ((DefaultMutableTreeNode)location).add(moNode);
	}
        else
        {
	    moNode = addChildAt(location, text);
	}

        return moNode;
    }

    /**
     * When the icon loads, the node holds a tcLabel; with a null, blank or failing filename it
     * becomes a plain text node inserted through the model.
     */
    public synchronized MutableTreeNode addChildAt(MutableTreeNode location, 
						   String text, 
						   String psFilename
						   )
    {
        MutableTreeNode moNode;
        Icon moIcon = getIcon(psFilename);

        if(moIcon != null)
        {
            moNode = new DefaultMutableTreeNode(new tcLabel(text, moIcon, SwingConstants.CENTER));
            synchronized(ioRoot)
            {
                ((DefaultTreeModel)getModel()).insertNodeInto(moNode, location, location.getChildCount());
	    }
    	}
        else
        {
	    moNode = addChildAt(location, text);
    	}

        return moNode;
    }

    public synchronized MutableTreeNode addChildAt(MutableTreeNode location, 
						   String text, 
						   String psFilename, 
						   boolean pbUpdate
						   )
    {
        MutableTreeNode moNode;

        // Without an icon, the text node is inserted through the model even though pbUpdate is
        // false.
        if( ! pbUpdate )
        {
            Icon moIcon = getIcon(psFilename);

            if(moIcon != null)
            {
        	moNode = new DefaultMutableTreeNode(new tcLabel(text, moIcon, SwingConstants.CENTER));
		((DefaultMutableTreeNode)location).add(moNode);
            }
            else
            {
		moNode = addChildAt(location, text);
	    }
        }
        else
        {
	    moNode = addChildAt(location, text, psFilename);
        }

        return moNode;
    }

    /**
     * The component itself is the user object, so the renderer draws it as the cell.
     */
    public MutableTreeNode addChildAt(MutableTreeNode location, JComponent poComponent)
    {
        MutableTreeNode moNode;

        moNode = new DefaultMutableTreeNode(poComponent);
        synchronized(ioRoot)
        {
            ((DefaultTreeModel)getModel()).insertNodeInto(moNode, location, location.getChildCount());
	}

        return moNode;
    }

    public MutableTreeNode addChildAt(MutableTreeNode location, JComponent poComponent, boolean pbUpdate)
    {
        MutableTreeNode moNode;

        if( ! pbUpdate )
        {
            moNode = new DefaultMutableTreeNode(poComponent);
	    ((DefaultMutableTreeNode)location).add(moNode);
	}
        else
        {
	    moNode = addChildAt(location, poComponent);
	}

        return moNode;
    }

    public void setEditInPlace(boolean editInPlace)
    {
        setEditable(editInPlace);
    }

    /**
     * Changes loc only when the icon loads; otherwise loc keeps its old user object and text is
     * not applied. No model event is fired.
     */
    public void setRenderingInfo(DefaultMutableTreeNode loc, String text, String psFilename)
    {
        Icon moIcon = getIcon(psFilename);

        if(moIcon != null)
        {
            tcLabel newlbl = new tcLabel(text, moIcon, SwingConstants.CENTER);
            loc.setUserObject(newlbl); 
        }
    }

    /**
     * Clears each node's children in breadth-first order, then the root's children.
     * nodeStructureChanged(ioRoot) then tells model listeners that the whole tree changed.
     */
    public synchronized void removeAllItems()
    {
        // need to access this concurrently
        synchronized(ioRoot)
        {
	    // get the Java Tree entire breadth 
            Enumeration e = ioRoot.breadthFirstEnumeration();

	    // remove all the sub-tree leaves
            while(e.hasMoreElements())
            {
                ((DefaultMutableTreeNode)e.nextElement()).removeAllChildren();
	    }

		// remove all the children from the tree
                ioRoot.removeAllChildren();

	    // notify the model that the structure changed
            ((DefaultTreeModel)getModel()).nodeStructureChanged(ioRoot);
	}
    }

    public void collapsePath(TreePath poPath)
    {
       // Null paths are ignored instead of being passed to JTree.
       if(poPath != null)
       {
	    synchronized(ioRoot)
	    {
			super.collapsePath(poPath);			
	    }
       }
    }

    public void collapseRow(int row)
    {
	// Takes the same lock as insertions and removeAllItems.
	synchronized(ioRoot)
	{
		super.collapseRow(row);
	}
    }

    public void expandPath(TreePath poPath)
    {
       if(poPath != null)
       {
     	    synchronized(ioRoot)
  	    {
                super.expandPath(poPath);
	    }
       }
    }

    public void expandRow(int row)
    {
	synchronized(ioRoot)
	{
		super.expandRow(row);
	}
    }

    // Delegating Methods

    public void addTreeExpansionListener(TreeExpansionListener l)
    {
        // Recorded in ioListeners first so removeAllListeners can find it, then registered with
        // JTree as usual.
        addListener(l, TreeExpansionListener.class.getName());
        super.addTreeExpansionListener(l);
    }

    public void removeTreeExpansionListener(TreeExpansionListener l)
    {
        // Reached either directly or by reflection from removeAllListeners.
        removeListener(l, TreeExpansionListener.class.getName());
        super.removeTreeExpansionListener(l);
    }

    public void addTreeWillExpandListener(TreeWillExpandListener l)
    {
        addListener(l, TreeWillExpandListener.class.getName());
        super.addTreeWillExpandListener(l);
    }

    public void removeTreeWillExpandListener(TreeWillExpandListener l)
    {
        removeListener(l, TreeWillExpandListener.class.getName());
        super.removeTreeWillExpandListener(l);
    }

    public void addFocusListener(FocusListener l)
    {
        addListener(l, FocusListener.class.getName());
        super.addFocusListener(l);
    }

    public void removeFocusListener(FocusListener l)
    {
        removeListener(l, FocusListener.class.getName());
        super.removeFocusListener(l);
    }

    public void addKeyListener(KeyListener l)
    {
        addListener(l, KeyListener.class.getName());
        super.addKeyListener(l);
    }

    public void removeKeyListener(KeyListener l)
    {
        removeListener(l, KeyListener.class.getName());
        super.removeKeyListener(l);
    }

    public void addMouseListener(MouseListener l)
    {
        addListener(l, MouseListener.class.getName());
        super.addMouseListener(l);
    }

    public void removeMouseListener(MouseListener l)
    {
        removeListener(l, MouseListener.class.getName());
        super.removeMouseListener(l);
    }

    public void addMouseMotionListener(MouseMotionListener l)
    {
        addListener(l, MouseMotionListener.class.getName());
        super.addMouseMotionListener(l);
    }

    public void removeMouseMotionListener(MouseMotionListener l)
    {
        removeListener(l, MouseMotionListener.class.getName());
        super.removeMouseMotionListener(l);
    }
}
