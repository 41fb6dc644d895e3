/*
 * Serves a fixed set of sample accounts and requests to a view. The constructor fills both lists
 * once, and the getters hand out those same lists.
 */
package oracle.iam.ui.platform.view.backing;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {

    /**
     * Both lists are returned directly rather than copied, so changes a caller makes to them
     * change this bean's contents.
     */
    private List< Account > accounts = new ArrayList< Account >();    
    private List< Request > requests = new ArrayList< Request >();

    /**
     * Each new HomeBean builds its own five accounts and four requests, kept in insertion order.
     */
    public HomeBean() {

        accounts.add( new Account( "JDOE", "SAP 4.7", "Draft" ) );
        accounts.add( new Account( "JFK", "Beehive", "Draft" ) );
        accounts.add( new Account( "JDOE", "ORACLE", "Pending" ) );       
        accounts.add( new Account( "JDOE", "AD", "Approved" ) );
        accounts.add( new Account( "JDOE", "VOIP", "Approved" ) );

        requests.add( new Request( "21893721", "Profile Update", "Draft", "03/30/2010 02:32 PM" ) );        
        requests.add( new Request( "45493721", "Role Request", "Draft", "01/30/2011 10:22 AM" ) );       
        requests.add( new Request( "45489621", "Modify Role", "Pending", "11/02/2010 12:20 PM" ) );
        requests.add( new Request( "12321334", "Resource Request", "Approved", "06/30/2010 03:32 PM" ) );        
        
    }

    public List< Account > getAccounts() {
        return accounts;
    }

    public List< Request > getRequests() {
        return requests;
    }    

    /**
     * The constructor is private, so only the enclosing HomeBean creates instances; the public
     * setters still let callers change each field afterwards.
     */
    public static class Account {

        private String userId;        
        private String type;
        private String status;

        private Account( String userId, String type, String status ) {
            this.userId = userId;            
            this.type = type;          
            this.status = status;
        }

        public void setUserId( String userId ) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setType( String type ) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
        
        public void setStatus( String status ) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

    }

    /**
     * Instances are created only by HomeBean through the private constructor.
     */
    public static class Request {

        private String id;        
        private String type;
        private String status;
        /**
         * Held as preformatted text such as "03/30/2010 02:32 PM", so any comparison is textual:
         * "01/30/2011" sorts before "03/30/2010" even though it is later.
         */
        private String lastModified;        

        private Request( String id, String type, String status, String lastModified ) {
            this.id = id;            
            this.type = type;   
            this.status = status;
            this.lastModified = lastModified;
        }

        public void setId( String id ) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setType( String type ) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
        
        public void setStatus( String status ) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
 
        public void setLastModified( String lastModified ) {
            this.lastModified = lastModified;
        }

        public String getLastModified() {
            return lastModified;
        }

    }    

}
