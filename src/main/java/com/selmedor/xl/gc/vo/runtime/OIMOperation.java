/*
 * Mutable holder for one operation's name, field-data map and child name, each read and written
 * through plain accessors with no checks or defaults.
 */
package com.selmedor.xl.gc.vo.runtime;

import java.util.Map;

public class OIMOperation {
        private String operationName;
        private Map fieldsData;
        private String childName;

        public String getChildName() {
            return childName;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        /**
         * Returns the stored map itself, which stays null until setFieldsData is called.
         */
        public Map getFieldsData() {
            return fieldsData;
        }

        public void setFieldsData(Map fieldsData) {
            this.fieldsData = fieldsData;
        }

        public String getOperationName() {
            return operationName;
        }

        public void setOperationName(String operationName) {
            this.operationName = operationName;
        }
    }
