/*
 * Holds one group entry of a Gson-parsed response: id, thumb, name, message and time, all Strings.
 * Values are set once in the constructor and there are no setters, so after creation only Gson's
 * reflection can change them.
 */
package com.solvilin.client.PojoClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Group implements Serializable{

        /**
         * Maps the JSON key group_id onto groupId; the other four keys match their field names, so
         * a renamed server key leaves that field null.
         */
        @SerializedName("group_id")
        private String groupId;
        @SerializedName("thumb")
        private String thumb;
        @SerializedName("name")
        private String name;
        @SerializedName("message")
        private String message;
        @SerializedName("time")
        private String time;

        public Group(String groupId, String thumb, String name, String message, String time) {
            this.groupId = groupId;
            this.thumb = thumb;
            this.name = name;
            this.message = message;
            this.time = time;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getThumb() {
            return thumb;
        }

        public String getName() {
            return name;
        }

        public String getMessage() {
            return message;
        }

        public String getTime() {
            return time;
        }


        @Override
        public String toString() {
            return "Individual{" +
                    "customerId='" + groupId + '\'' +
                    ", thumb='" + thumb + '\'' +
                    ", name='" + name + '\'' +
                    ", message='" + message + '\'' +
                    ", time='" + time + '\'' +

                    '}';
        }
    }
