/*
 * Holds an app-update reply with an int code, a message and a nested Data bean describing one app
 * version record. The capitalised private fields match the JSON keys in the sample by their names,
 * so renaming a field changes the key it binds to. The class only stores values; deciding whether
 * to update is left to callers.
 */
package com.belsavex.ichoice.healthcheck.entity;

public class UpdateAppInfo {

    /**
     * Code : 0
     * Message :
     * Data : {"AppPath":"","Id":3,"App_Version":"1.0.0","App_FullVersion":"","CreateUser":null,"CreateTime":"","UpdateUser":null,"UpdateTime":"","Owner":"","IsForceUpdate":0}
     */

    private int Code;
    private String Message;
    /**
     * Null when the reply carries no Data object, so callers must check getData() before reading
     * its members.
     */
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Static nested, so it can be created on its own without an UpdateAppInfo instance.
     */
    public static class DataBean {
        /**
         * AppPath :
         * Id : 3
         * App_Version : 1.0.0
         * App_FullVersion :
         * CreateUser : null
         * CreateTime :
         * UpdateUser : null
         * UpdateTime :
         * Owner :
         * IsForceUpdate : 0
         */

        private String AppPath;
        private int Id;
        /**
         * Stored as text such as the sample 1.0.0; comparing two versions needs splitting on dots,
         * because plain string order puts 1.10.0 before 1.9.0.
         */
        private String App_Version;
        private String App_FullVersion;
        /**
         * Typed Object because the sample shows only null; when a value does arrive, its runtime
         * type depends on the deserializer, so check the type before casting.
         */
        private Object CreateUser;
        private String CreateTime;
        private Object UpdateUser;
        private String UpdateTime;
        private String Owner;
        /**
         * A plain int, so a missing key reads as 0, the same as the sample value; callers cannot
         * tell an absent key from an explicit 0.
         */
        private int IsForceUpdate;

        public String getAppPath() {
            return AppPath;
        }

        public void setAppPath(String AppPath) {
            this.AppPath = AppPath;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getApp_Version() {
            return App_Version;
        }

        public void setApp_Version(String App_Version) {
            this.App_Version = App_Version;
        }

        public String getApp_FullVersion() {
            return App_FullVersion;
        }

        public void setApp_FullVersion(String App_FullVersion) {
            this.App_FullVersion = App_FullVersion;
        }

        public Object getCreateUser() {
            return CreateUser;
        }

        public void setCreateUser(Object CreateUser) {
            this.CreateUser = CreateUser;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public Object getUpdateUser() {
            return UpdateUser;
        }

        public void setUpdateUser(Object UpdateUser) {
            this.UpdateUser = UpdateUser;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public String getOwner() {
            return Owner;
        }

        public void setOwner(String Owner) {
            this.Owner = Owner;
        }

        public int getIsForceUpdate() {
            return IsForceUpdate;
        }

        public void setIsForceUpdate(int IsForceUpdate) {
            this.IsForceUpdate = IsForceUpdate;
        }
    }
}
