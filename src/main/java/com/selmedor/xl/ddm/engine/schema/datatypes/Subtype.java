/*
 * Models one subtype read from a subtype XML element: a name, a value, visibility flags, and lists
 * of column restrictions plus parent and child scopes. The constructor walks the element's
 * children once to fill those lists. save writes them back in a fixed order, and queryAll turns
 * the restrictions into SQL text appended to a caller's query. Each Restriction builds its SQL
 * condition lazily and caches it.
 */
package com.selmedor.xl.ddm.engine.schema.datatypes;

import com.selmedor.xl.ddm.engine.repository.intf.SubtypeIntf;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Subtype implements SubtypeIntf{

    /**
     * Restrictions, in document order. queryAll joins them with and.
     */
    Vector<Restriction> restrictions = new Vector<Restriction>();
    /**
     * Parent and child scopes are kept in separate lists, so save can write each under its own
     * tag.
     */
    Vector<ScopeMetaData> parentscope = new Vector<ScopeMetaData>();
    Vector<ScopeMetaData> childscope = new Vector<ScopeMetaData>();

    public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	String name;
    String value;
    boolean hidden = false;
	private boolean oIMExpressEnable = true;
	
	  
    /**
     * @return the isOIMExpressEnable
     */
    public boolean isOIMExpressEnable() {
        return oIMExpressEnable;
    }

    /**
     * @param oIMExpressEnable the isOIMExpressEnable to set
     */
    public void setOIMExpressEnable(boolean oIMExpressEnable) {
        this.oIMExpressEnable = oIMExpressEnable;
    }

    public Collection<ScopeMetaData> getChildscope() {
		return childscope;
	}
	public Collection<ScopeMetaData> getParentscope() {
		return parentscope;
	}
	/**
	 * Name choice, with examples: name="Admin" gives "Admin". No name but prefix="Custom" with tag
	 * "User" gives "Custom User". Neither gives the tag itself, which may be null.
	 */
	public Subtype(String xmlTag, Element elem){
        name = xmlTag;
        String prefix = elem.getAttribute("prefix");
        String nameStr = elem.getAttribute("name");
        if (nameStr != null && nameStr.length() > 0)
              name = nameStr;
        else if (prefix != null && prefix.length() > 0)
            name = prefix + " " + xmlTag;
        else
            name = xmlTag;
        String hidden = elem.getAttribute("hidden");
        if(hidden != null && hidden.length() > 0){
        	// Boolean.valueOf gives true only for "true" in any letter case, so any other
        	// non-empty text clears the flag.
        	setHidden(Boolean.valueOf(hidden));
        }
        	
        String subtypeVal = elem.getAttribute("value");
       
        if (subtypeVal != null && subtypeVal.length() > 0)
            value = subtypeVal;
        String oimExpressEnableStr = elem.getAttribute("isOIMExpressEnable");
        // Only the exact texts "true" and "false" change the setting. Anything else keeps the
        // default of true.
        if("true".equals(oimExpressEnableStr))
        	setOIMExpressEnable(true);
        else if("false".equals(oimExpressEnableStr))
        	setOIMExpressEnable(false);
        
        for( Node child = elem.getFirstChild();
                child != null; child = child.getNextSibling() )  {
            // Text and comment nodes are skipped, and unknown tags are ignored.
            if( child.getNodeType() != Node.ELEMENT_NODE )continue;
            Element childElem = (Element)child;
            if( childElem.getTagName().equals("restriction")){
                restrictions.add(new Restriction( childElem ));
            }
            else if( childElem.getTagName().equals("parentscope")){
                parentscope.add(new ScopeMetaData( childElem ));
            }
            else if( childElem.getTagName().equals("childscope")){
                childscope.add(new ScopeMetaData( childElem ));
            }
        }
    }

    public String getName() {
        return name;
    }

    /**
     * The name, value, hidden and isOIMExpressEnable attributes are written when they differ from the defaults.
     * Restrictions come first, then parent scopes, then child scopes.
     */
    public void save( PrintWriter out, String newtab){
        String attrs = "";
        if( value != null )
            attrs += " value=\"" + value + "\"";
        if( hidden )
            attrs += " hidden=\"true\"";
        if( !oIMExpressEnable )
            attrs += " isOIMExpressEnable=\"false\"";
        if( name != null ){
            out.println( newtab + "<subtype name=\"" +
                    name + "\"" + attrs + ">");
        } else
            out.println( newtab + "<subtype" + attrs + ">");
        // Child elements are indented two spaces deeper than the subtype tag.
        String tab = newtab +"  ";
        Iterator<Restriction> iter = restrictions.iterator();
        while( iter.hasNext() ){
            Restriction res = iter.next();
            res.save( out, tab);
        }
        Iterator<ScopeMetaData> iter1 = parentscope.iterator();
        while( iter1.hasNext() ){
            ScopeMetaData scope = iter1.next();
            scope.saveParentScope( out, tab);
        }
        Iterator<ScopeMetaData> iter2 = childscope.iterator();
        while( iter2.hasNext() ){
            ScopeMetaData scope = iter2.next();
            scope.saveChildScope( out, tab );
        }
        out.println( newtab + "</subtype>");
    }

    /**
     * One column filter. It is either a substring match using like, or an exact match using = or
     * !=, with optional include and exclude values.
     */
    public class Restriction {
        /**
         * the column name
         */
        String columnName;
        /**
         * true if paterrn, false in otherwise
         */
        boolean isPattern;
        String includePattern;
        String excludePattern;
        String condition;

        public Restriction( Element childElem) {
            columnName = childElem.getAttribute("column");
            // A missing substring attribute reads as false, so the restriction defaults to exact
            // matching.
            isPattern = Boolean.valueOf( childElem.getAttribute("substring")).
                    booleanValue();
            includePattern = childElem.getAttribute( "includes");
            // Empty include and exclude values become null, so save omits them and createCondition
            // adds no clause for them.
            if( includePattern != null && includePattern.length()==0)
                includePattern = null;
            excludePattern = childElem.getAttribute( "excludes");
            if( excludePattern != null && excludePattern.length()==0)
                excludePattern = null;
        }

        public void save( PrintWriter out, String tab){
            out.print( tab + "<restriction ");
            out.print( "column=\"" + columnName +"\" ");
            if( includePattern != null )
                out.print( "includes=\"" + includePattern +"\" ");
            if( excludePattern != null )
                out.print( "excludes=\"" + excludePattern +"\" ");
            // Written every time, so a reloaded restriction keeps its match mode.
            out.print( "substring=\"" + isPattern +"\" ");
            out.println( "/>");
        }

        public String getColumnName() {
            return columnName;
        }
        public String getIncludePattern() {
            return includePattern;
        }
        public boolean isPattern() {
            return isPattern;
        }
        public String getExcludePattern() {
            return excludePattern;
        }
        
		public String getCondition() {
			// The condition is built on first use and then cached. Later changes to the fields do
			// not change the returned text.
			if( condition == null ){
				createCondition();
			}
			return condition;
		}

		/**
		 * Pattern values are concatenated into the SQL text unescaped. Each clause ends in a
		 * space, and include and exclude clauses are joined with "and".
		 */
		private void createCondition() {
			// Example: column USR_TYPE, exact mode, includes "End-User", excludes "null" gives
			// "USR_TYPE = 'End-User' and USR_TYPE is not null ". With both values null, the result
			// is an empty string.
			StringBuffer ret = new StringBuffer();
			if( isPattern ){
					if( includePattern != null ) {
						ret.append( columnName + 
          		  " like '%" + includePattern + "%' ");
					}
				if( excludePattern != null ) {
					if( ret.length() > 0 )
						ret.append( "and " );
					ret.append( columnName + 
          		  " not like '%" + excludePattern + "%' ");
				}
			}
			else {  //equal
				if( includePattern != null ) {
					ret.append( columnName + 
          		   " = '" + includePattern + "' ");
						}
				if( excludePattern != null ) {
					if( ret.length() > 0 )
						ret.append( "and " );
					// In exact mode, the literal exclude text "null" becomes an is not null test
					// instead of a comparison with a string.
					if(excludePattern.equals("null")){
					ret.append( columnName + 
          		   " is not null " );
					
					}
					else
					
					{
						
					ret.append( columnName + 
          		   " != '" + excludePattern + "' ");
						}
					}
				}
	

			condition = ret.toString();
		}

}
    public void validateSubtype() throws Exception{

    }

		 /**
		  * The query must already end in a condition that and can follow. Example: "where 1=1"
		  * with two restrictions becomes "where 1=1 and (A = 'x'  and B like '%y%' )". The double
		  * space comes from each condition's trailing space. With no restrictions, the query is
		  * returned unchanged.
		  */
		 public String queryAll( String query){
		        if( restrictions.size()>0 ){
		        	query += " and (";
		             Iterator<Restriction> rs = restrictions.iterator();
		             while( rs.hasNext()){
		                 Restriction r = rs.next();
		                 query += r.getCondition();
		                 if( rs.hasNext()){
		                     query+= " and " ;
		                     }
		                 }
		                 query +=")";
		             }
		        return query;
		     }
		 
		 public Vector<Restriction> getRestriction() {
				return restrictions;
			}

	@Override
	public String getValue() {
		return value;
	}

	
			
    }
