/*
 * Builds and shows the app's modal dialogs (delete confirmation, SD card root and permission
 * prompts, destination sub-folder editor, transfer progress, transfer summary, license notice)
 * from inflated layouts, each made non-cancelable with its buttons wired to dismiss and then act.
 * The show methods return quietly when the activity is null or finishing, and several dialogs are
 * stored on MainActivity fields so later calls can reach them. Static state is shared across
 * calls: the invalid-character sets used by path validation, the last thumbnail path, and the
 * session id of the last summary shown. initialStaticVars must run before any sub-folder path is
 * typed, and initialTransferStaticVars resets the per-transfer state between transfers.
 */
package com.selvilio.acdseephotosync.classes;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.selvilio.acdseephotosync.R;
import com.selvilio.acdseephotosync.activities.FailTransferredItemsActivity;
import com.selvilio.acdseephotosync.activities.ItemPreviewActivity;
import com.selvilio.acdseephotosync.activities.MainActivity;
import com.selvilio.acdseephotosync.utils.BitmapHelper;
import com.selvilio.acdseephotosync.utils.GlobalUtils;
import com.selvilio.acdseephotosync.utils.ItemPreviewActivityRuntimeUtil;
import com.selvilio.acdseephotosync.utils.MainActivityRuntimeUtil;
import com.selvilio.acdseephotosync.utils.MessageType;
import com.selvilio.acdseephotosync.utils.SyncService;
import com.selvilio.acdseephotosync.utils.SyncServiceItemReport;
import com.selvilio.acdseephotosync.utils.SyncServiceLicenseState;
import com.selvilio.acdseephotosync.utils.SyncServiceResultReport;
import com.selvilio.acdseephotosync.utils.TargetInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * property dialogs for activities
 */
public class DialogBuilder {
    public static final String TAG = "MS-DialogBuilder";

    /**
     * Asks before deleting and picks the delete path by the activity's concrete type: MainActivity
     * deletes its whole selection, ItemPreviewActivity deletes only the item at its currentPos,
     * and any other activity type just closes the dialog.
     */
    public static void createAndShowConfirmDeleteFileDialog(final AppCompatActivity activity) {
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_confirm_delete_files, null);
        builder.setView(view);
        final Button deleteBtn = view.findViewById(R.id.deleteButton);
        final Button cancelBtn = view.findViewById(R.id.cancelButton);

        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        //positive (yes)
        deleteBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is already gone while the delete runs.
                dialog.dismiss();
                //delete
                if (activity instanceof MainActivity) {
                    MainActivityRuntimeUtil.deleteSelectedItems((MainActivity) activity);
                } else if (activity instanceof ItemPreviewActivity) {
                    ItemPreviewActivity ipActivity = (ItemPreviewActivity)activity;
                    // The preview's progress bar is shown only when the helper reports that a
                    // delete will actually happen; on false the bar stays as it was.
                    boolean willDelete = ItemPreviewActivityRuntimeUtil.deleteItemByPosition(ipActivity, ipActivity.currentPos);
                    if (willDelete) {
                        ipActivity.deleteProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //negative (no)
        cancelBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //cancel
            }
        });
        dialog.show();
    }

    /**
     * @param activity Activity
     * @param dialogText Text which dialog shows
     * @brief create and show a confirm dialog to ask user
     * Asking user if he check wrong card or decides to current card
     */
    public static void createAndShowSDCardNotMathDialog(AppCompatActivity activity, String dialogText) {
        //check input
        if (dialogText == null) {
            return;
        }
        if (activity == null) {
            return;
        }

        //check activity
        if (activity.isFinishing()) {
            return;
        }

        //create dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_sd_card_root_not_match, null);
        builder.setView(view);
        final TextView descTextView = view.findViewById(R.id.dialog_message);
        descTextView.setText(dialogText);
        final Button okBtn = view.findViewById(R.id.okButton);
        final Button cancelBtn = view.findViewById(R.id.cancelButton);

        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        //positive (yes)
        okBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //rewrite the root
                GlobalUtils.findSDCardRoot(activity, MainActivity.READ_WRITE_REQUEST_CODE);
            }
        });
        //negative (no)
        cancelBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //not rewrite root and keep current state
            }
        });
        dialog.show();
    }

    /**
     * @param activity Activity
     * @brief create and show a dialog to ask user
     * If user ignore this dialog, he can not delete files which locate in SD card
     */
    public static void createAndShowNotSDCardRootDialog(AppCompatActivity activity) {
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_not_sd_card, null);
        builder.setView(view);
        final Button okBtn = view.findViewById(R.id.okButton);
        final Button cancelBtn = view.findViewById(R.id.cancelButton);

        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        //positive (yes)
        okBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //find SDCard root
                GlobalUtils.findSDCardRoot(activity, MainActivity.READ_WRITE_REQUEST_CODE);
            }
        });
        //negative (no)
        cancelBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //cancel
                //if selected files which contains file in SD card, they can not be deleted.
                if (activity instanceof MainActivity) {
                    // The bar field is checked for null before use, since this dialog may open
                    // before that activity has set it.
                    if (((MainActivity)activity).deleteProgressBar != null) {
                        ((MainActivity)activity).deleteProgressBar.setVisibility(View.INVISIBLE);
                    }
                } else if (activity instanceof ItemPreviewActivity) {
                    if (((ItemPreviewActivity)activity).deleteProgressBar != null) {
                        ((ItemPreviewActivity)activity).deleteProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Edits the sub-folder to send into, pre-filled with the last saved value from the
     * "Pref_SubFolder" preferences, and on OK saves the new value and asks MainActivity's handler
     * to start sending to the given target; target must be non-null by then, as the click handler
     * reads its fields.
     */
    public static void createAndShowEditDestSubFolderDialog(final MainActivity mainActivity, final TargetInfo target) {
        if ((mainActivity == null) || (mainActivity.isFinishing())) {
            return;
        }

        SharedPreferences dataPref = mainActivity.getSharedPreferences("Pref_SubFolder", Activity.MODE_PRIVATE);
        String editSubFolderPath = dataPref.getString("Data_SubFolderAsk", null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_edit_sub_folder, null);
        builder.setView(view);
        final Button okBtn = view.findViewById(R.id.okButton);
        final Button cancelBtn = view.findViewById(R.id.cancelButton);
        final EditText subFolderPathEdit = view.findViewById(R.id.sub_folder_path_edit);
        // The watcher is attached before the pre-fill below, so setText on a saved path runs
        // validation at once and the OK button's state matches the restored text; with no saved
        // path the button keeps its layout state until the first edit.
        subFolderPathEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //check input string
                String newPathStr = s.toString();
                boolean valid = checkPathValid(newPathStr);
                if (!valid) {
                    okBtn.setEnabled(false);
                    okBtn.setClickable(false);
                } else {
                    okBtn.setEnabled(true);
                    okBtn.setClickable(true);
                }
            }

            // Accepts a relative path only: rejects null, a leading "/" or "\\", any segment that
            // starts with "..", a length of pathMaxLen or more, and any character in
            // invalidPathChSet. Example: "2024/trip" passes, "a/..b" fails on the segment "..b",
            // and "" passes because its single empty segment and zero length break no rule.
            boolean checkPathValid(String pathStr) {
                if (pathStr == null) {
                    return false;
                }
                if ((pathStr.startsWith("/")) || (pathStr.startsWith("\\"))) {
                    return  false;
                }
                // The regex splits on either slash or backslash, so "a\\..\\b" yields segments a,
                // .., b and is rejected just like "a/../b".
                String[] blocks = pathStr.split("/|\\\\");
                for (String block : blocks) {
                    if (!block.startsWith("..")) {
                        //ok
                    } else {
                        //invalid, can not contains ../
                        return false;
                    }
                }

                int strLen = pathStr.length();
                // With pathMaxLen at 260, the longest accepted path is 259 characters.
                if (strLen >= DialogBuilder.pathMaxLen) {
                    return false;
                }

                for (int i = 0; i < strLen; ++i) {
                    Character ch = pathStr.charAt(i);
                    // invalidPathChSet is null until initialStaticVars has run, so that call must
                    // come before the user types here.
                    if (invalidPathChSet.contains(ch)) {
                        return false;
                    }
                }
                return true;
            }
        });

        if (editSubFolderPath != null) {
            subFolderPathEdit.setText(editSubFolderPath);
            // The cursor is put after the restored text so typing extends the saved path.
            subFolderPathEdit.setSelection(editSubFolderPath.length());
        }

        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        //positive (yes)
        okBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Read after dismiss; the EditText keeps its text, so the value is still the one
                // that passed validation.
                String targetFolder = subFolderPathEdit.getText().toString();

                SharedPreferences dataPref = mainActivity.getSharedPreferences("Pref_SubFolder", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = dataPref.edit();
                // Stored under the same key read at the top, so the next opening of this dialog
                // pre-fills with this value.
                editor.putString("Data_SubFolderAsk", targetFolder);
                editor.apply();

                //request sending files
                Message msg = mainActivity.mHandle.obtainMessage();
                msg.what = MessageType.REQUEST_TO_SEND_FILES;
                // The send request carries the Bonjour info when the target has it and otherwise
                // falls back to the paired-target info; exactly one of the two is passed.
                if (target.m_bonjourInfo != null) {
                    msg.obj = new MessageType.RequestToSendFilesParm(target.m_bonjourInfo);
                } else {
                    msg.obj = new MessageType.RequestToSendFilesParm(target.m_pairedTargetInfo);
                }
                // The send itself happens later on MainActivity's handler, not inside this click.
                mainActivity.mHandle.sendMessage(msg);
            }
        });
        //negative (no)
        cancelBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //cancel
            }
        });
        dialog.show();
    }

    /**
     * @param activity Activity
     * @brief create and show a dialog to ask user
     */
    public static void createAndShowAskPermissionDialog(final AppCompatActivity activity, String dialogText) {
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        if (dialogText == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_ask_sd_write_permission, null);
        builder.setView(view);
        final TextView descTextView = view.findViewById(R.id.dialog_message);
        descTextView.setText(dialogText);
        final Button okBtn = view.findViewById(R.id.okButton);
        final Button cancelBtn = view.findViewById(R.id.cancelButton);

        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        //positive (yes)
        okBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                GlobalUtils.findSDCardRoot(activity, MainActivity.READ_WRITE_REQUEST_CODE);
            }
        });
        //negative (no)
        cancelBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //hide delete progress bar
                if (activity instanceof MainActivity) {
                    if (((MainActivity)activity).deleteProgressBar != null) {
                        ((MainActivity)activity).deleteProgressBar.setVisibility(View.INVISIBLE);
                    }
                } else if (activity instanceof ItemPreviewActivity) {
                    if (((ItemPreviewActivity)activity).deleteProgressBar != null) {
                        ((ItemPreviewActivity)activity).deleteProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Also set on the dialog itself after create, so neither a back press nor a touch outside
        // can close it without a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * A single-button notice; OK only dismisses it and starts nothing.
     */
    public static void createAndShowOSVersionDialog(AppCompatActivity activity) {
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_os_version_lower_than_minimum, null);
        builder.setView(view);
        final Button okButton = view.findViewById(R.id.okButton);

        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Path of the last thumbnail loaded into the progress dialog; both progress methods skip
     * re-decoding the bitmap while the path stays the same, and initialTransferStaticVars clears
     * it.
     */
    public static String itemAbsPathOld = null;
    /**
     * Shows the end-of-transfer summary at most once per session: it returns if a summary is
     * already showing, if the report fails SyncServiceResultReport.checkNull, or if sessionId is
     * already set. sessionId is stored before the dialog is built and is cleared only by
     * initialTransferStaticVars, so later calls stay silent until that reset.
     */
    public static void createAndShowCompleteDialog(final MainActivity mainActivity, SyncServiceResultReport syncServiceResultReport) {
        if ((mainActivity == null) || (mainActivity.isFinishing())) {
            return;
        }
        if ((mainActivity.completeDialog != null) && (mainActivity.completeDialog.isShowing())) {
            return;
        }

        if (SyncServiceResultReport.checkNull(syncServiceResultReport)) {
            return;
        }
        //check sessionId
        if (sessionId != null) {
            return;
        }
        sessionId = syncServiceResultReport.sessionId;

        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_send_complete, null);
        builder.setView(view);

        int successCount = 0;
        int serverSkipCount = 0;
        int userCancelCount = 0;
        int failCount = 0;
        // Tallies each item's failReason: SUCCESS, SERVER_SKIP, CLIENT_CANCEL and INTERNAL_ERROR
        // each bump their own counter, CLIENT_SKIP is left out on purpose, null entries are
        // skipped, and any other value is not counted anywhere.
        for (SyncServiceItemReport itemReport : syncServiceResultReport.syncServiceItemReportArrayList) {
            if (itemReport == null) {
                continue;
            }
            if (itemReport.failReason.intValue() == SyncServiceItemReport.SUCCESS) {
                ++successCount;
            } else if (itemReport.failReason.intValue() == SyncServiceItemReport.SERVER_SKIP) {
                ++serverSkipCount;
            } else if (itemReport.failReason.intValue() == SyncServiceItemReport.CLIENT_SKIP) {
                //do nothing
            } else if (itemReport.failReason.intValue() == SyncServiceItemReport.CLIENT_CANCEL) {
                ++userCancelCount;
            } else if (itemReport.failReason.intValue() == SyncServiceItemReport.INTERNAL_ERROR) {
                ++failCount;
            }
        }

        String targetName = syncServiceResultReport.serverName;

        final TextView messageView_success = view.findViewById(R.id.dialog_message_success);
        String successString = "";
        // One success uses the singular string; any other count is prefixed with the number.
        // Example: 3 items sent to a server named PC gives "3 <plural text> PC.".
        if (successCount == 1) {
            successString = mainActivity.getString(R.string.transfer_complete_dialog_success_1) + " " + targetName + ".";
        } else {
            successString = String.valueOf(successCount) + " " + mainActivity.getString(R.string.transfer_complete_dialog_success_more) + " " + targetName + ".";
        }
        messageView_success.setText(successString);
        // Every line is built even for a zero count but is then hidden with GONE, so it takes no
        // space in the dialog.
        if (successCount == 0) {
            messageView_success.setVisibility(View.GONE);
        } else {
            messageView_success.setVisibility(View.VISIBLE);
        }

        final TextView messageView_server_skip = view.findViewById(R.id.dialog_message_server_skipped);
        String serverSkipString = "";
        // The server-skip, cancel and fail lines follow the same rule as the success line: a
        // singular string for 1, otherwise the count followed by the plural string.
        if (serverSkipCount == 1) {
            serverSkipString = mainActivity.getString(R.string.transfer_complete_dialog_skip_server_1);
        } else {
            serverSkipString = String.valueOf(serverSkipCount) + " " + mainActivity.getString(R.string.transfer_complete_dialog_skip_server_more);
        }
        messageView_server_skip.setText(serverSkipString);
        if (serverSkipCount == 0) {
            messageView_server_skip.setVisibility(View.GONE);
        } else {
            messageView_server_skip.setVisibility(View.VISIBLE);
        }

        final TextView messageView_cancelled = view.findViewById(R.id.dialog_message_cancelled);
        String cancelString = "";
        if (userCancelCount == 1) {
            cancelString = mainActivity.getString(R.string.transfer_complete_dialog_cancel_1);
        } else {
            cancelString = String.valueOf(userCancelCount) + " " + mainActivity.getString(R.string.transfer_complete_dialog_cancel_more);
        }
        messageView_cancelled.setText(cancelString);
        if (userCancelCount == 0) {
            messageView_cancelled.setVisibility(View.GONE);
        } else {
            messageView_cancelled.setVisibility(View.VISIBLE);
        }

        final TextView messageView_failed = view.findViewById(R.id.dialog_message_failed);
        String failString = "";
        if (failCount == 1) {
            failString = mainActivity.getString(R.string.transfer_complete_dialog_fail_1);
        } else {
            failString = String.valueOf(failCount) + " " + mainActivity.getString(R.string.transfer_complete_dialog_fail_more);
        }
        messageView_failed.setText(failString);
        if (failCount == 0) {
            messageView_failed.setVisibility(View.GONE);
        } else {
            messageView_failed.setVisibility(View.VISIBLE);
        }

        final TextView errorShowDetailView = view.findViewById(R.id.dialog_error_show_detail);
        // Opens FailTransferredItemsActivity for a result under
        // MainActivity.FAILED_DETAIL_ACTIVITY and records it in MainActivity's static lastActivity
        // fields.
        errorShowDetailView.setOnClickListener(new TextView.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, FailTransferredItemsActivity.class);
                mainActivity.startActivityForResult(intent, MainActivity.FAILED_DETAIL_ACTIVITY);
                MainActivity.lastActivity = "failTransferItemsActivity";
                MainActivity.isLastActivityStarted = true;
            }
        });
        // The detail link appears only when at least one item was skipped by the server, failed or
        // was cancelled. Example: 5 successes and 0 others hide it, while 4 successes and 1
        // failure show it.
        if ((serverSkipCount + failCount + userCancelCount) == 0) {
            errorShowDetailView.setVisibility(View.GONE);
        } else {
            errorShowDetailView.setVisibility(View.VISIBLE);
        }

        builder.setCancelable(false);
        // Stored on the activity so the isShowing check above can see it on the next call.
        mainActivity.completeDialog = builder.create();

        final Button okBtn = view.findViewById(R.id.okButton);

        //positive (yes)
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.completeDialog.dismiss();

                //rewrite report to null since dialog has read out ok button
                MainActivity.syncServiceResultReport = null;
                SharedPreferences sendResultPref = mainActivity.getSharedPreferences("PREF_SEND_RESULT_REPORT", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sendResultPref.edit();
                editor.putString("DATA_SEND_RESULT_REPORT", null);
                editor.apply();
            }
        });

        mainActivity.completeDialog.show();

        // Notification 1002 is cancelled only when MainActivity reports it is in the foreground;
        // otherwise it is left in place.
        if (mainActivity.runInForeground) {
            //only cancel notification only when UI is in foreground
            NotificationManager notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1002);
        }
    }

    /**
     * Builds the transfer progress dialog and stores it in mainActivity.progressDialog, where
     * setTransferDialogStatus later updates it. curItemIdx is zero-based and is shown as idx+1 out
     * of countItemNum, capped at countItemNum. The cancel button only calls
     * SyncService.setCancel(true) and leaves the dialog open.
     */
    public static void createSendProgressDialog(MainActivity mainActivity, String targetName, String itemAbsPath, int thumbWidth, int thumbHeight, boolean isThumbnail, double imageMaskHeightRate, int curItemIdx, int countItemNum) {
        if ((mainActivity == null) || (mainActivity.isFinishing())) {
            return;
        }

        if (targetName == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_transfer, null);
        builder.setView(view);
        final ProgressBar progressBar = view.findViewById(R.id.transfer_progress);
        final Button cancelBtn = view.findViewById(R.id.cancelButton);
        final TextView titleView = view.findViewById(R.id.dialog_title);
        final TextView messageView = view.findViewById(R.id.dialog_message);

        final ImageView thumbView = view.findViewById(R.id.current_transfer_image);
        final ImageView thumbViewMask = view.findViewById(R.id.current_transfer_image_mask);
        if (null != itemAbsPath) {
            // The bitmap is fetched only when the path differs from the last one loaded; after a
            // fetch the path is recorded even if fetchBitmap returned null.
            if ((itemAbsPathOld == null) || (!itemAbsPath.equals(itemAbsPathOld))) {
                Bitmap thumbnail = BitmapHelper.fetchBitmap(mainActivity, itemAbsPath, thumbWidth, thumbHeight, isThumbnail);
                if (thumbnail != null) {
                    thumbView.setImageBitmap(thumbnail);
                }

                itemAbsPathOld = itemAbsPath;
            }
        }

        int imageHeight = thumbView.getHeight();
        // The mask is sized as a share of the thumbnail height, truncated to an int. Example: a
        // 200 px thumbnail with rate 0.25 gives a 50 px mask.
        int imageMaskHeight = (int)(imageHeight * imageMaskHeightRate);
        ViewGroup.LayoutParams params = thumbViewMask.getLayoutParams();
        params.height = imageMaskHeight;

        progressBar.setMax(countItemNum);
        // Example: with 5 items, index 2 shows progress 3 and "3 of 5", and index 5 or more is
        // held at 5 and "5 of 5".
        if (curItemIdx < countItemNum) {
            progressBar.setProgress(curItemIdx+1);
        } else {
            progressBar.setProgress(countItemNum);
        }

        titleView.setText(mainActivity.getString(R.string.sending_to) + " " + targetName);
        if (curItemIdx < countItemNum) {
            messageView.setText(String.valueOf(curItemIdx+1) + " " + mainActivity.getString(R.string.of) + " " + String.valueOf(countItemNum));
        } else {
            messageView.setText(String.valueOf(countItemNum) + " " + mainActivity.getString(R.string.of) + " " + String.valueOf(countItemNum));
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only raises SyncService's cancel flag; the dialog stays up and is closed
                // elsewhere.
                SyncService.setCancel(true);
            }
        });

        mainActivity.progressDialog = builder.create();

        mainActivity.progressDialog.setCanceledOnTouchOutside(false);
        mainActivity.progressDialog.setCancelable(false);
        // Checked again right before show because the activity may have started finishing while
        // the dialog was being built.
        if (!mainActivity.isFinishing()) {
            mainActivity.progressDialog.show();
        }
    }

    /**
     * Updates the dialog made by createSendProgressDialog in place: the progress and the "n of m"
     * text, then the mask height, then the thumbnail. It returns early without touching anything
     * when the dialog is missing, and skips the mask and thumbnail steps when their views cannot
     * be found.
     */
    public static void setTransferDialogStatus(MainActivity mainActivity, String itemAbsPath, int thumbWidth, int thumbHeight, boolean isThumbnail, int curItemIdx, int countItemNum, double imageMaskHeightRate) {
        if ((mainActivity == null) || (mainActivity.isFinishing())) {
            return;
        }

        if ((mainActivity.progressDialog == null)) {
            return;
        }

        final ProgressBar progressBar = mainActivity.progressDialog.findViewById(R.id.transfer_progress);
        if (progressBar != null) {
            // The progress bar's max was set when the dialog was created and is not changed here.
            // Example: index 2 of 5 shows 3; index 5 of 5 shows 5, since the else branch uses the
            // index itself.
            if (curItemIdx < countItemNum) {
                progressBar.setProgress(curItemIdx+1);
            } else {
                progressBar.setProgress(curItemIdx);
            }
        }

        final TextView messageView = mainActivity.progressDialog.findViewById(R.id.dialog_message);
        if (messageView != null) {
            if (curItemIdx < countItemNum) {
                messageView.setText(String.valueOf(curItemIdx+1) + " " + mainActivity.getString(R.string.of) + " " + String.valueOf(countItemNum));
            } else {
                messageView.setText(String.valueOf(curItemIdx) + " " + mainActivity.getString(R.string.of) + " " + String.valueOf(countItemNum));
            }
        }

        final ImageView thumbView = mainActivity.progressDialog.findViewById(R.id.current_transfer_image);
        final ImageView thumbViewMask = mainActivity.progressDialog.findViewById(R.id.current_transfer_image_mask);
        if ((thumbView == null) || (thumbViewMask == null)) {
            return;
        }

        int imageHeight = thumbView.getHeight();
        int imageMaskHeight = (int)(imageHeight * imageMaskHeightRate);
        ViewGroup.LayoutParams params = thumbViewMask.getLayoutParams();
        params.height = imageMaskHeight;
        // requestLayout is needed because changing LayoutParams.height alone does not redraw the
        // view at the new size.
        thumbViewMask.requestLayout();

        // Shares itemAbsPathOld with createSendProgressDialog, so a thumbnail already loaded there
        // is not decoded again here.
        if (null != itemAbsPath) {
            if ((itemAbsPathOld == null) || (!itemAbsPath.equals(itemAbsPathOld))) {
                Bitmap thumbnail = BitmapHelper.fetchBitmap(mainActivity, itemAbsPath, thumbWidth, thumbHeight, isThumbnail);
                if (thumbnail != null) {
                    thumbView.setImageBitmap(thumbnail);
                }

                itemAbsPathOld = itemAbsPath;
            }
        }
    }

    /**
     * @param activity MainActivity
     * @param defaultTargetOffline boolean flag about which target is offline
     *   if false, target in fragment is offline,
     *   if true, the target of "setting as default" is offline
     */
    public static void createAndShowDefaultTargetOffline(final MainActivity activity, final boolean defaultTargetOffline) {
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_default_target_offline, null);
        builder.setView(view);
        final TextView descTextView = view.findViewById(R.id.dialog_message);
        if (defaultTargetOffline) {
            descTextView.setText(activity.getResources().getString(R.string.default_target_offline_dialog_message_default));
        } else {
            descTextView.setText(activity.getResources().getString(R.string.default_target_offline_dialog_message));
        }
        final Button okBtn = view.findViewById(R.id.okButton);

        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        //positive (ok)
        okBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Parses the HTML with FROM_HTML_MODE_LEGACY, a flag that needs API level 24 or higher.
     */
    public static Spanned fromHtml (String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Shows the license notice and stores it in mainActivity.licenseStateDialog. The message
     * depends on LicenseState, and the "more info" link depends on productNameSimple. Closing it
     * both cancels and resumes the transfer, and it returns early when the activity is not usable
     * or the state is null.
     */
    public static void createAndShowLicenseExpire(MainActivity mainActivity, SyncServiceLicenseState syncServiceLicenseState) {
        if ((mainActivity == null) || (mainActivity.isFinishing())) {
            return;
        }

        if (syncServiceLicenseState == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.DialogTheme);

        LayoutInflater inflater = mainActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_expire_nag, null);
        builder.setView(view);
        final TextView messageView = view.findViewById(R.id.dialog_message);

        // The generic license_state string is used for any LicenseState other than "Trial" or
        // "Subscription".
        String dialogMsg = mainActivity.getString(R.string.license_state);
        if (syncServiceLicenseState.LicenseState.equals("Trial")) {
            // When the leading phrase string is empty, it and its trailing space are dropped, so
            // the message starts with the server name instead of a blank.
            if (mainActivity.getString(R.string.license_expire_trial_1).length() > 0) {
                dialogMsg = mainActivity.getString(R.string.license_expire_trial_1) + " " + syncServiceLicenseState.serverName + " " + mainActivity.getString(R.string.license_expire_trial_2);
            } else {
                dialogMsg = syncServiceLicenseState.serverName + " " + mainActivity.getString(R.string.license_expire_trial_2);
            }
        } else if (syncServiceLicenseState.LicenseState.equals("Subscription")) {
            if (mainActivity.getString(R.string.license_expire_subscription_1).length() > 0) {
                dialogMsg = mainActivity.getString(R.string.license_expire_subscription_1) + " " + syncServiceLicenseState.serverName + " " + mainActivity.getString(R.string.license_expire_subscription_2);
            } else {
                dialogMsg = syncServiceLicenseState.serverName + " " + mainActivity.getString(R.string.license_expire_subscription_2);
            }
        }

        messageView.setText(dialogMsg);

        final TextView linkTextView = view.findViewById(R.id.dialog_lean_more);
        // LinkMovementMethod makes links in the HTML text below respond to taps.
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());

        final ImageButton cancel = view.findViewById(R.id.cancelButton);
        final ImageView background = view.findViewById(R.id.background);
        background.setImageResource(R.drawable.license_expired_background);

        String ProductNameSimple = syncServiceLicenseState.productNameSimple;
        // Four known product names each pick their own link text; any other name, including an
        // unrecognized edition, falls back to the standard one.
        if (ProductNameSimple.equals("ACDSee Standard")) {
            linkTextView.setText(fromHtml(mainActivity.getString(R.string.dialog_expire_more_info_std)));
        } else if (ProductNameSimple.equals("ACDSee Professional")) {
            linkTextView.setText(fromHtml(mainActivity.getString(R.string.dialog_expire_more_info_pro)));
        } else if (ProductNameSimple.equals("ACDSee Ultimate")) {
            linkTextView.setText(fromHtml(mainActivity.getString(R.string.dialog_expire_more_info_ult)));
        } else if (ProductNameSimple.equals("ACDSee Photo Studio Mac")) {
            linkTextView.setText(fromHtml(mainActivity.getString(R.string.dialog_expire_more_info_mac)));
        } else {
            linkTextView.setText(fromHtml(mainActivity.getString(R.string.dialog_expire_more_info_std)));
        }

        builder.setCancelable(false);
        mainActivity.licenseStateDialog = builder.create();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancel(true) comes before resumeTransfer, so the cancel flag is already set
                // when SyncService resumes.
                mainActivity.licenseStateDialog.dismiss();
                SyncService.setCancel(true);
                SyncService.resumeTransfer();
            }
        });

        mainActivity.licenseStateDialog.setCanceledOnTouchOutside(false);
        mainActivity.licenseStateDialog.setCancelable(false);
        mainActivity.licenseStateDialog.show();

        // The window exists only once the dialog has been shown, so the background is cleared
        // after show; it is made transparent so that only the inflated layout is drawn.
        Window window = mainActivity.licenseStateDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Characters refused anywhere in a sub-folder path; the slashes are missing from this list
     * because they separate segments there.
     */
    static public final Character[] INVALID_PATH_CHARACTERS = { '?', '%', '*', ':', '|', '"', '<', '>' };
    /**
     * The same list as for paths plus '/' and '\\', for names that must be a single segment.
     */
    static public final Character[] INVALID_FILE_CHARACTERS = { '/', '\\', '?', '%', '*', ':', '|', '"', '<', '>' };
    /**
     * Both sets stay null until initialStaticVars fills them, and the watcher's checkPathValid
     * reads invalidPathChSet.
     */
    static public Set<Character> invalidPathChSet = null;
    static public Set<Character> invalidFileSet = null;
    /**
     * Path lengths from this value upward are refused, so 259 is the longest allowed.
     */
    static public final int pathMaxLen = 260;


    /**
     * Builds fresh copies of both character sets on every call, then resets the transfer state as
     * well.
     */
    public static void initialStaticVars() {
        invalidPathChSet = new HashSet<Character>();
        invalidFileSet = new HashSet<Character>();
        invalidPathChSet.addAll(Arrays.asList(INVALID_PATH_CHARACTERS));
        invalidFileSet.addAll(Arrays.asList(INVALID_FILE_CHARACTERS));

        initialTransferStaticVars();
    }

    /**
     * Clears the thumbnail path and the summary session id, so the next transfer reloads its first
     * thumbnail and its summary dialog can be shown.
     */
    public static void initialTransferStaticVars() {
        itemAbsPathOld = null;
        sessionId = null;
    }

    /**
     * Session id of the last summary shown; while it is non-null createAndShowCompleteDialog shows
     * nothing.
     */
    public static String sessionId = null;
}
