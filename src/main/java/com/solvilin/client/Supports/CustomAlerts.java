package com.solvilin.client.Supports;

import android.content.Context;
import android.widget.Toast;

public class CustomAlerts {

    /**
     * Shows a short toast for 400, 401, 404 and 500. A 200 or any other code shows nothing.
     */
    public static void requestMessages(Context context, int code) {
        if(code == 200) {
            //Do nothing here now
        }else if (code == 500){
            Toast.makeText(context, "Internal Server Error", Toast.LENGTH_SHORT).show();
        } else if(code == 400){
            Toast.makeText(context, "Bad Request - Invalid URL", Toast.LENGTH_SHORT).show();
        } else if(code == 404){
            Toast.makeText(context, "No data found!", Toast.LENGTH_SHORT).show();
        }else if(code == 401){
            Toast.makeText(context, "Unauthorized: Access is denied due to invalid credentials", Toast.LENGTH_SHORT).show();
        }



    }


}
