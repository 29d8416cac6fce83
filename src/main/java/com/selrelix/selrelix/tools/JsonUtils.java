/*
 * Reads a text file from the app's assets into one string and returns an empty string when the
 * file cannot be opened or read.
 */
package com.selrelix.selrelix.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonUtils {

    public static String getAssetJsonFileString(Context context, String fileName){
        String result = "";
        InputStream inputStream = null;
        try{
            inputStream = context.getResources().getAssets().open(fileName);
        }catch (IOException e){
            e.printStackTrace();
            return result;
        }

        try{
            StringBuilder stringBuilder = new StringBuilder();
            // InputStreamReader built without a charset decodes with the platform default.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            // readLine drops line ends, so lines "{" and "\"a\":1}" join into "{\"a\":1}". JSON
            // still parses because line breaks between tokens are only whitespace.
            while ((line = reader.readLine()) != null){
                stringBuilder.append(line);
            }
            // result is set only after the loop finishes, so a read error partway through returns
            // "" rather than partial text.
            result = stringBuilder.toString();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            try {
                // The stream is closed in finally, so it is closed after both a full read and a
                // failed read.
                inputStream.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }


        return result;
    }

}
