/*
 * Sends one form POST to the update server off the UI thread and drives its dialogs and result.
 * onPreExecute posts ShowWaitDialog, then doInBackground goes through prepareRequest to
 * performRequest, which builds the form, reads the reply and turns it into a short code, calling
 * postReport for a second post after a valid handshake. Dialog changes travel as publishProgress
 * codes to handleProgress, which posts Runnables that read this task's dialog fields. handleResult
 * hands the code to listener, while Q&A updates finish through UpdateResultHandler as downloads
 * leave pendingTasks.
 */
package com.welberix.funnystickers.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.AppConfig;
import com.welberix.funnystickers.CheckResponse;
import com.welberix.funnystickers.archive.HttpUploader;
import com.welberix.funnystickers.qa.FormActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Runs one request of the given RequestType in the background. It shows progress in dialogs posted
 * through handler and gives the outcome to listener. All request and reply state lives in the
 * shared AppConfig.requestClient, and each call resets its parts, output and responseText.
 */
public class ServerRequestTask extends AsyncTask
{
 Activity activity = null;
 /**
  * Created and shown by ShowWaitDialog; set to null once dismissed, which turns title and message
  * updates into no-ops.
  */
 public AlertDialog alertDialog = null;
 public ProgressDialog progressDialog = null;
 /**
  * Must be set before execute(), since every dialog change is posted through it; with none, the
  * posts throw into empty catch blocks and no dialog appears.
  */
 public Handler handler = null;

 private RequestType requestType = null;

 boolean finished = false;

 /**
  * Must also be set before execute(); outcomes arrive through its onResult.
  */
 public ResultListener listener = null;

 /**
  * Storage directories and AppConfig are prepared first, because performRequest and the Q&A branch
  * read AppConfig state such as qaDir and requestClient.
  */
 public ServerRequestTask(Activity activity, RequestType requestType)
 {
  AppConfig.createStorageDirs();
  AppConfig.initialize(activity);

  this.activity = activity;
  this.requestType = requestType;
 }



 // Download tasks still running for the current Q&A update.
 List pendingTasks = new ArrayList();

 /**
  * Returns a code for handleResult: "-0|OK" for any network or read failure, null when
  * interpreting the reply throws, otherwise a type-specific value. Request values start at
  * firstParametersIndex, which prepareRequest sets to 2, after the title and message.
  */
 private String performRequest(int firstParametersIndex,
                               String... parameters)
 {
  byte[] responseData = null;

  try
  {
   // The client is created once and reused by later tasks; the URL is set again only when url or
   // post is missing.
   if (AppConfig.requestClient == null)
   {
    AppConfig.requestClient = new HttpUploader();
   }

   if ((AppConfig.requestClient.url == null) ||
       (AppConfig.requestClient.post == null))
   {
    AppConfig.requestClient.setUrl(AppConfig.mainServerUrl);
   }

   // Clearing the previous reply and form fields keeps one request's data from carrying into the
   // next through the shared client.
   AppConfig.requestClient.buffer = null;
   AppConfig.requestClient.responseText = null;

   AppConfig.requestClient.parts =
     new ArrayList<NameValuePair>();

   try
   {
    // With index 2, CHECK sends parameters[3] as the field name and parameters[2] as its value;
    // POSTOPINION and QNADOWNLOAD add no field.
    if (requestType == RequestType.CHECK)
    {
     AppConfig.requestClient.parts.add(
       new BasicNameValuePair(
         parameters[firstParametersIndex + 1],
         parameters[firstParametersIndex]));
    }
    else
    if (requestType == RequestType.HANDSHAKE)
    {
     AppConfig.requestClient.parts.add(
       new BasicNameValuePair("ReportKey", ""));
    }
    else
    if (requestType == RequestType.QNA)
    {
     AppConfig.requestClient.parts.add(
       new BasicNameValuePair("QNA", ""));
    }
    else
    if (requestType == RequestType.QNACHECK)
    {
     AppConfig.requestClient.parts.add(
       new BasicNameValuePair("QNA", parameters[firstParametersIndex]));
    }
    else
    if (requestType == RequestType.ACTCHECK)
    {
     AppConfig.requestClient.parts.add(
       new BasicNameValuePair("actcheck",
                              parameters[firstParametersIndex]));
    }
   }
   catch (Exception | Error e)
   {
   }

   try
   {
    AppConfig.requestClient.post.setEntity(new UrlEncodedFormEntity(
      AppConfig.requestClient.parts, HTTP.UTF_8));

    AppConfig.requestClient.response =
      AppConfig.requestClient.client.execute(
        AppConfig.requestClient.post);
   }
   catch (Exception e)
   {
    try
    {
     // Code "0" sets the wait dialog's title and "3" its message.
     publishProgress(new String[]{"0", "網路發生錯誤"});

     publishProgress(new String[]{"3", "網路發生錯誤，建議您檢查網路狀態！"});
    }
    catch (Exception | Error e2)
    {
     return "-0|OK";
    }

    try
    {
     // The pause holds back the result, and so the dismissal handleResult posts, for a second
     // after the error text is shown.
     Thread.sleep(1000);
    }
    catch (Exception | Error e2)
    {
    }

    return "-0|OK";
   }

   // responseData keeps the raw bytes for the HANDSHAKE payload; responseText holds the UTF-8 text
   // that every other check compares.
   AppConfig.requestClient.buffer = new ByteArrayOutputStream();

   AppConfig.requestClient.entity =
     AppConfig.requestClient.response.getEntity();

   // A failed writeTo or toByteArray is ignored; the text decode below still runs on whatever the
   // buffer holds.
   try
   {
    AppConfig.requestClient.entity.writeTo(
      AppConfig.requestClient.buffer);
   }
   catch (Exception | Error e)
   {
   }

   try
   {
    responseData = AppConfig.requestClient.buffer.toByteArray();
   }
   catch (Exception | Error e)
   {
   }

   try
   {
    AppConfig.requestClient.responseText =
      AppConfig.requestClient.buffer.toString(HTTP.UTF_8);
   }
   catch (Exception e)
   {
    try
    {
     publishProgress(new String[]{"0", "網路發生錯誤"});

     publishProgress(new String[]{"3", "網路發生錯誤，建議您稍後再試！"});
    }
    catch (Exception | Error e2)
    {
     return "-0|OK";
    }

    try
    {
     Thread.sleep(1000);
    }
    catch (Exception | Error e2)
    {
    }

    return "-0|OK";
   }
  }
  catch (Exception | Error e)
  {
   // Any failure not caught above, including an Error from the post, also returns "-0|OK".
   return "-0|OK";
  }
  finally
  {
   try
   {
    // Runs on every path out of the try, early returns included; responseData and responseText
    // survive for the checks below.
    if (AppConfig.requestClient.buffer != null)
    {
     AppConfig.requestClient.buffer.close();
    }
   }
   catch (Exception e)
   {
   }
   finally
   {
    AppConfig.requestClient.buffer = null;
   }
  }

  try
  {
   if (requestType == RequestType.CHECK)
   {
    // CHECK: "true" gives "", "false" gives "X", anything else "XX"; handleResult then reports ""
    // as onResult(true, "") and "X" as onResult(false, ["X"]).
    if (AppConfig.requestClient.responseText.equals("true"))
    {
     publishProgress(new String[]{"3", "發現新版！"});

     return "";
    }
    else
    if (AppConfig.requestClient.responseText.equals("false"))
    {
     return "X";
    }
    else
    {
     return "XX";
    }
   }
   else
   if (requestType == RequestType.HANDSHAKE)
   {
    if (AppConfig.requestClient.responseText.startsWith("DAT : "))
    {
     // The payload follows the 6-byte "DAT : " prefix.
     byte[] encryptedBytes = new byte[responseData.length - 6];

     System.arraycopy(
       responseData, 6, encryptedBytes, 0, responseData.length - 6);

     // The raw bytes after the prefix are decrypted, not the UTF-8 text.
     String text = FormActivity.decryptToText(encryptedBytes);

     // Only a plaintext of exactly 53 characters leads to postReport; any other length is passed
     // to parseResponse and the method gives "OO".
     if (text.length() == 53)
     {
      // The report key keeps the first 36 characters and reverses the rest.
      String textA = text.substring(0, 36);
      String textB = text.substring(36);

      textB = new StringBuilder(textB).reverse().toString();
      text = textA + textB;

      byte[] encryptedKey = FormActivity.encryptText(text);

      // The content is the three request values, parameters[2] to [4] with index 2, joined by
      // tabs, e.g. "a\tb\tc".
      byte[] encryptedContent = FormActivity.encryptText(
        parameters[firstParametersIndex] + "\t" +
        parameters[firstParametersIndex + 1] + "\t" +
        parameters[firstParametersIndex + 2]);

      return postReport(0, encryptedKey, encryptedContent);
     }
     else
     {
      AppConfig.parseResponse(text, false);
     }
    }
    else if (AppConfig.requestClient.responseText.startsWith("errorkey"))
    {
     // "errorkey" replies are parsed as they stand and also end in "OO", which handleResult
     // reports as (true, "error").
     AppConfig.parseResponse(AppConfig.requestClient.responseText, false);
    }
    else
    {
     return "O";
    }

    return "OO";
   }
   else
   if (requestType == RequestType.POSTOPINION)
   {
    return "";
   }
   else
   if ((requestType == RequestType.QNA) ||
     (requestType == RequestType.QNACHECK))
   {
    String qnaList = AppConfig.requestClient.responseText;
    // A fresh list for each update, so tasks from an earlier update are not counted.
    pendingTasks = new ArrayList();

    if ((qnaList != null) && (qnaList.length() != 0))
    {
     // Names are split on "|", e.g. "a|b|c" gives total 3; total counts every name, including
     // those already stored or skipped.
     String[] names = qnaList.split("\\|");
     int total = names.length;

     if (total > 0)
     {
      try
      {
       // The wait dialog gives way to the progress dialog before any download starts.
       handler.post(new ShowProgressDialog(this));
      }
      catch (Exception | Error e)
      {
      }

      List updatedNames = new ArrayList();

      // Download only the Q&A files that are not stored yet.
      for (String name : names)
      {
       File file = new File(
         AppConfig.qaDir.getPath() + File.separator + name);

       // Skips names that resolve outside qaDir, such as "../x".
       if (isInsideDir(AppConfig.qaDir, file) == false)
       {
        continue;
       }

       if (file.exists() == false)
       {
        // All handlers of this update share updatedNames and total, so UpdateResultHandler reports
        // the count and outcome for the whole update; each task is in pendingTasks before it is
        // executed.
        FileDownloadTask task = new FileDownloadTask(this, activity, file);

        pendingTasks.add(task);
        task.listener = new UpdateResultHandler(this, updatedNames, total);

        task.execute(new String[] { name });
       }
      }

      // With nothing to download, the update ends here as the last download would end it.
      if (pendingTasks.isEmpty())
      {
       handler.post(new DismissProgressDialog(new UpdateResultHandler(this, updatedNames, total)));
       handler.post(() -> listener.onResult(false, "[COMPLETE]"));
      }

      return "";
     }
    }
    else if (qnaList.equals(""))
    {
     publishProgress(new String[]{"3", "沒有更新！"});

     handler.post(new DismissWaitDialog(this));

     handler.post(() -> listener.onResult(false, "[NOP]"));

     return "";
    }

    return "";
   }
   else
   if (requestType == RequestType.ACTCHECK)
   {
    String reply = AppConfig.requestClient.responseText;

    if (reply.equals("true"))
    {
     publishProgress(new String[]{"3", "更新活動列表"});

     return reply;
    }
    else
    if (reply.equals("false"))
    {
     return reply;
    }

    return reply;
   }
   else
   {
    String reply = AppConfig.requestClient.responseText;

    // Only QNADOWNLOAD reaches here; its reply goes to parseResponse and the method returns the
    // parsed message.
    CheckResponse parseResult = AppConfig.parseResponse(reply, true);

    return parseResult.message;
   }
  }
  catch (Exception | Error e)
  {
   // Any failure while interpreting the reply returns null; handleResult treats it as "error" for
   // HANDSHAKE, "true" for ACTCHECK and (true, "") for the other non-Q&A types.
   return null;
  }
 }



 /**
  * Compares canonical paths, so ".." parts are resolved first; the added separator keeps
  * "/data/qa" from matching "/data/qa2/f". The directory itself does not count as inside, and any
  * I/O failure returns false.
  */
 private static boolean isInsideDir(File dir, File file)
 {
  try
  {
   String base = dir.getCanonicalPath();
   String path = file.getCanonicalPath();

   if (base.endsWith(File.separator) == false)
   {
    base = base + File.separator;
   }

   return path.startsWith(base);
  }
  catch (Exception e)
  {
   return false;
  }
 }



 /**
  * Sends key and content Base64-encoded as ReportKey and ReportContent on the same client. A reply
  * starting with "ok" or "OK" gives "", anything else "OOO"; a post that fails gives "-0|OK".
  */
 private String postReport(int firstParametersIndex,
                           byte[]... parameters)
 {
  // Reuses the post and URL from the handshake; only the form fields change.
  AppConfig.requestClient.buffer = null;
  AppConfig.requestClient.responseText = null;

  try
  {
   AppConfig.requestClient.parts = new ArrayList<NameValuePair>();
   AppConfig.requestClient.parts.add(new BasicNameValuePair(
     "ReportKey",
     Base64.encodeToString(parameters[0], Base64.DEFAULT)));
   AppConfig.requestClient.parts.add(new BasicNameValuePair(
     "ReportContent",
     Base64.encodeToString(parameters[1], Base64.DEFAULT)));
  }
  catch (Exception | Error e)
  {
  }

  try
  {
   AppConfig.requestClient.post.setEntity(new UrlEncodedFormEntity(
     AppConfig.requestClient.parts, HTTP.UTF_8));

   AppConfig.requestClient.response =
     AppConfig.requestClient.client.execute(
       AppConfig.requestClient.post);
  }
  catch (Exception | Error e)
  {
   // A failed post is a network failure, as for the handshake.
   return "-0|OK";
  }

  AppConfig.requestClient.buffer = new ByteArrayOutputStream();

  AppConfig.requestClient.entity =
    AppConfig.requestClient.response.getEntity();

  try
  {
   AppConfig.requestClient.entity.writeTo(AppConfig.requestClient.buffer);
  }
  catch (Exception | Error e)
  {
  }

  try
  {
   AppConfig.requestClient.responseText =
     AppConfig.requestClient.buffer.toString(HTTP.UTF_8);
  }
  catch (Exception | Error e)
  {
  }

  if (AppConfig.requestClient.responseText.startsWith("ok") ||
    AppConfig.requestClient.responseText.startsWith("OK"))
  {
   return "";
  }
  else
  {
   return "OOO";
  }
 }



 /**
  * Runs on the UI thread. Q&A outcomes come from the download callbacks, or are posted by
  * doInBackground when nothing is downloaded, so nothing is done here for those types.
  */
 protected void handleResult(String reply)
 {
  try
  {
   if ((requestType != RequestType.QNA) &&
       (requestType != RequestType.QNACHECK))
   {
    handler.post(new DismissAlertDialog(this));

    if (requestType.equals(RequestType.ACTCHECK))
    {
     // ACTCHECK: only "false" reports false; any other reply, null included, is reported as
     // "true".
     if ("true".equals(reply))
     {
      listener.onResult(false, "true");
     }
     else
     if ("false".equals(reply))
     {
      listener.onResult(false, "false");
     }
     else
     {
      listener.onResult(false, "true");
     }
    }
    else
    if (requestType.equals(RequestType.HANDSHAKE))
    {
     // HANDSHAKE: "" gives (false, "ok"), "-0|OK" gives (true, "net"), anything else (true,
     // "error"), null from a failed request included.
     if ("".equals(reply))
     {
      listener.onResult(false, "ok");
     }
     else
     if ("-0|OK".equals(reply))
     {
      listener.onResult(true, "net");
     }
     else
     {
      listener.onResult(true, "error");
     }
    }
    else
    {
     // Non-empty text is split, e.g. "1|a" gives ["1", "a"]; empty text or null gives (true, "").
     if (reply != null && reply.length() != 0)
     {
      listener.onResult(false, reply.split("\\|"));
     }
     else
     {
      listener.onResult(true, "");
     }
    }
   }
  }
  catch (Exception | Error e)
  {
  }
  finally
  {
   super.onPostExecute(reply);
  }
 }



 // values[0] selects the dialog update, values[1] carries its text or number.
 protected void handleProgress(String... values)
 {
  // An empty values array does nothing, not even the superclass call.
  if (values.length != 0)
  {
   try
   {
    // Codes "0" and "3" go to the wait dialog, "4", "5" and "6" to the progress dialog; other
    // codes are ignored.
    if (values[0].equals("0"))
    {
     try
     {
      handler.post(new SetDialogTitle(this, values));
     }
     catch (Exception | Error e)
     {
     }
    }
    else
    if (values[0].equals("3"))
    {
     try
     {
      handler.post(new SetDialogMessage(this, values));
     }
     catch (Exception | Error e)
     {
     }
    }
    else
    if (values[0].equals("4"))
    {
     try
     {
      handler.post(new IncrementProgress(this, values));
     }
     catch (Exception | Error e)
     {
     }
    }
    else
    if (values[0].equals("5"))
    {
     try
     {
      handler.post(new AddProgressMax(this, values));
     }
     catch (Exception | Error e)
     {
     }
    }
    else
    if (values[0].equals("6"))
    {
     try
     {
      handler.post(new SetProgressMessage(this, values));
     }
     catch (Exception | Error e)
     {
     }
    }
   }
   catch (Exception | Error e)
   {
   }
   finally
   {
    super.onProgressUpdate(values);
   }
  }
 }



 /**
  * Expects the dialog title at index 0, its message at index 1 and the request values from index
  * 2, e.g. {title, message, value, name} for CHECK.
  */
 protected String prepareRequest(String... parameters)
 {
  if (parameters != null)
  {
   if (parameters.length > 0)
   {
    publishProgress(new String[]{"0", parameters[0]});
   }

   if (parameters.length > 1)
   {
    publishProgress(new String[]{"3", parameters[1]});
   }
  }

  try
  {
   Thread.sleep(200);
  }
  catch (Exception | Error e)
  {
  }

  return performRequest(2, parameters);
 }



 @Override
 protected Object doInBackground(Object... parameters)
 {
  // execute must receive a String[], so that this varargs array is itself a String[]; separate
  // arguments would arrive as Object[] and fail the cast.
  return prepareRequest((String[])(parameters));
 }



 @Override
 protected void onPostExecute(Object reply)
 {
  handleResult((String)(reply));
 }



 @Override
 protected void onPreExecute()
 {
  try
  {
   View view = LayoutInflater.from(activity).inflate(R.layout.waitlayout, null);

   handler.post(new ShowWaitDialog(this, view));
  }
  catch (Exception | Error e)
  {
  }
  finally
  {
   super.onPreExecute();
  }
 }



 @Override
 protected void onProgressUpdate(Object... values)
 {
  handleProgress((String[])(values));
 }



 // Lets the download callbacks publish progress through this task.
 void reportProgress(String... values)
 {
  publishProgress(values);
 }


}
