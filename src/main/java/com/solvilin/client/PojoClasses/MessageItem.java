/*
 * Holds the fields of an Individual and a Group entry together, plus an isGroup flag, in
 * Parcelable form so Android can flatten it into a Parcel and rebuild it. writeToParcel and the
 * Parcel constructor form one pair that must keep the same field order, and CREATOR is how the
 * platform reaches that constructor.
 */
package com.solvilin.client.PojoClasses;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageItem implements Parcelable {

        private String customerId;
        private String groupId;
        private String thumb;
        private String name;
        private String message;
        private String time;
        private boolean isGroup;

        public MessageItem(String customerId, String groupId, String thumb, String name, String message, String time, boolean isGroup) {
            this.customerId = customerId;
            this.groupId = groupId;
            this.thumb = thumb;
            this.name = name;
            this.message = message;
            this.time = time;
            this.isGroup = isGroup;
        }

        /**
         * Reads the six Strings and the flag in exactly the order writeToParcel writes them; a
         * Parcel carries no field names, so moving one read shifts every later value into the
         * wrong field.
         */
        protected MessageItem(Parcel in) {
            customerId = in.readString();
            groupId = in.readString();
            thumb = in.readString();
            name = in.readString();
            message = in.readString();
            time = in.readString();
            // The flag comes back from one byte: 1 gives true, 0 gives false, and any other
            // nonzero byte would also read as true.
            isGroup = in.readByte() != 0;
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild instances;
         * newArray only allocates, leaving every slot null.
         */
        public static final Creator<MessageItem> CREATOR = new Creator<MessageItem>() {
            @Override
            public MessageItem createFromParcel(Parcel in) {
                return new MessageItem(in);
            }

            @Override
            public MessageItem[] newArray(int size) {
                return new MessageItem[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written into the Parcel.
            return 0;
        }

        public String getCustomerId() {
            return customerId;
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

        public boolean isGroup() {
            return isGroup;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(customerId);
            dest.writeString(groupId);
            dest.writeString(thumb);
            dest.writeString(name);
            dest.writeString(message);
            dest.writeString(time);
            dest.writeByte((byte)(isGroup ? 1 : 0));
        }

        @Override
        public String toString() {
            return "MessageItem{" +
                    "customerId='" + customerId + '\'' +
                    ", groupId='" + groupId + '\'' +
                    ", thumb='" + thumb + '\'' +
                    ", name='" + name + '\'' +
                    ", message='" + message + '\'' +
                    ", time='" + time + '\'' +
                    ", isGroup=" + isGroup +
                    '}';
        }
    }
