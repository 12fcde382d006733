/*
 * Shows a short Toast for a request result code. Server error, validation failure, no data and
 * unauthorized each get their own text, while CONNECTION_SUCCESS and any other code show nothing.
 */
package com.solvilin.client.Supports;

import android.content.Context;
import android.widget.Toast;

import com.solvilin.client.utility.Constants;

public class CustomAlerts {

    public static void requestMessages(Context context, int code) {
        // Branches are tested in order, so if two Constants shared a value only the first matching
        // message would appear. Toast needs a Looper thread, normally the main thread.
        if(code == Constants.CONNECTION_SUCCESS) {
            //Do nothing here now
        }else if (code == Constants.CONNECTION_SERVERSIDEERROR){
            Toast.makeText(context, "Internal Server Error", Toast.LENGTH_SHORT).show();
        } else if(code == Constants.CONNECTION_VALIDATIONFAILED){
            Toast.makeText(context, "Bad Request - Invalid URL", Toast.LENGTH_SHORT).show();
        } else if(code == Constants.CONNECTION_NODATAFOUND){
            Toast.makeText(context, "No data found!", Toast.LENGTH_SHORT).show();
        }else if(code == Constants.CONNECTION_UNAUTHORIZEDPERSON){
            Toast.makeText(context, "Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();
        }



    }


}
