/*
 * Bean for one reconciliation action rule: a name, an action string and an update string, stored
 * and returned unchanged.
 */
package com.selmedor.xl.gc.util.oximmodel;

public class ReconActionRule {
     private String name;
     /**
      * Held as a String, so any accepted action text is defined by the code that reads it.
      */
     private String ORRACTION;
     private String ORRUPDATE;

     public void setName(String _name) {
          name = _name;
     }

     public void setORRACTION(String _ORRACTION) {
         ORRACTION = _ORRACTION;
     }

     public void setORRUPDATE(String _ORRUPDATE) {
          ORRUPDATE = _ORRUPDATE;
     }

     public String getName() {
         return name;
     }

     public String getORRACTION() {
         return ORRACTION;
     }

     public String getORRUPDATE() {
         return ORRUPDATE;
     }
}
