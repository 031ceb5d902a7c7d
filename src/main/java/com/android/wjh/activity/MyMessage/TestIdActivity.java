/*
 * Lets the user submit a real name, an 18-character ID number and camera photos of both ID card
 * sides for verification. Tapping a card button starts the camera writing to a fixed file and
 * clears that side's flag. onActivityResult shows the photo and sets the flag once the camera
 * returns OK. submit checks the fields and both flags, shows a progress dialog, then sends a
 * request through Client and, on a background thread, a multipart upload of both photos. Both
 * paths report through sendMessageToHandler, whose handler closes the dialog and shows the outcome
 * on the main thread.
 */
package com.android.wjh.activity.MyMessage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wjh.R;
import com.android.wjh.activity.base.Title2Activity;
import com.android.wjh.activity.ghkd.HC;
import com.android.wjh.client.Client;
import com.android.wjh.client.base.Response;
import com.android.wjh.client.request.TestIdRequest;
import com.android.wjh.client.request.TestIdResponse;
import com.android.wjh.context.AppContext;
import com.android.wjh.data.UserInfo;
import com.android.wjh.util.FormFile;
import com.android.wjh.util.StringUtil;
import com.android.wjh.util.UploadUtil3;
import com.android.wjh.util.UtilBitMap;
import com.android.wjh.util.UtilToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TestIdActivity extends Title2Activity implements View.OnClickListener {
    /**
     * Serves both as the request code for startActivityForResult and as the selector for which
     * side's file and flag selectIdCardImage and onActivityResult touch.
     */
    private final int ID_CARD_FRONT = 1;
    private final int ID_CARD_BACK = 2;

    /**
     * Each capture of a side writes to the same fixed file in the app's own external folder, so
     * taking a new photo overwrites the previous one; both files are deleted once uploaded.
     */
    private final static String IMG_FOLDER = "/wjh/";
    private static final String IMG_FRONT_FILE = "wjh_id_card_front.jpg";
    private static final String IMG_BACK_FILE = "wjh_id_card_back.jpg";

    /**
     * Stays null until that side has been captured at least once with storage mounted;
     * onActivityResult checks for null before loading the image.
     */
    private File idCardFrontFile = null;
    private File idCardBackFile = null;

    private TextView tvTop;
    private TextView tvIdPass;

    private EditText edRealName;
    private EditText edIdNumber;
    private ImageButton ibIdCardFront;
    private ImageButton ibIdCardBack;
    private Button btnSubmit;

    private UserInfo userInfo;
    private LinearLayout llBottom;

    /**
     * True only when a photo for that side is ready to send. Each new capture clears it first, and
     * it is forced true for an already verified user.
     */
    private boolean hasGotIdCardFront = false;
    private boolean hasGotIdCardBack = false;

    private Client client;
    /**
     * Handles Client's answer to the request sent from submit. A success carrying a TestIdResponse
     * posts REQUEST_SUCCESS with the tag, which is the ID number passed to asyncSendRequest. A
     * server error posts FAIL with its return message, and a null response posts FAIL with a
     * connection-failure text.
     */
    private Client.OnReceiveListener receiveListener = new Client.OnReceiveListener() {
        @Override
        public void onReceive(Response response, Object tag) {
            if (response != null) {
                if (response.isSuccess()) {
                    if (response instanceof TestIdResponse) {
                        sendMessageToHandler(REQUEST_SUCCESS, tag.toString());
                    }
                } else {
                    sendMessageToHandler(FAIL, response.getReturnMsg());
                }
            } else {
                sendMessageToHandler(FAIL, "连接失败");
            }
        }
    };

    /**
     * These codes travel in Message.arg1 through sendMessageToHandler; the upload thread also uses
     * the literal 444 for a failed or throwing upload.
     */
    private static final int LINK_FAIL = 0;
    private static final int FAIL = -1;
    private static final int UPLOAD_SUCCESS = 1234;
    private static final int REQUEST_SUCCESS = 1235;

    private ProgressDialog pdProgress;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views even when the message comes from the upload thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message closes the dialog first; pdProgress is built in submit before the
            // request or the upload starts.
            pdProgress.cancel();
            switch (msg.arg1) {
                // After a successful upload the submit button is hidden and the shared user info
                // is marked "D", which the label mapping in onCreate shows as pending review. Both
                // local photo files are then deleted.
                case UPLOAD_SUCCESS:
                    btnSubmit.setEnabled(false);
                    btnSubmit.setVisibility(View.GONE);
                    UtilToast.show(TestIdActivity.this, "上传成功", Toast.LENGTH_SHORT);
                    AppContext.getInstance().getUserInfo().setIdCodePass("D");
                    idCardFrontFile.delete();
                    idCardBackFile.delete();
                    break;
                case 444:
                    UtilToast.show(TestIdActivity.this, "上传失败", Toast.LENGTH_SHORT);
                    break;
                case FAIL:
                case LINK_FAIL:
                    // FAIL and LINK_FAIL show the text carried in msg.obj. REQUEST_SUCCESS matches
                    // no case, so it only closes the dialog.
                    UtilToast.show(TestIdActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTittle("实名认证");
        setContentLayout(R.layout.test_id_layout);

        // The status letter from this shared user info decides whether the form starts editable or
        // locked.
        userInfo = AppContext.getInstance().getUserInfo();

        tvTop = (TextView) findViewById(R.id.tv_test_id_top);
        edRealName = (EditText) findViewById(R.id.ed_test_id_real_name);
        edIdNumber = (EditText) findViewById(R.id.ed_test_id_number);
        tvIdPass = (TextView) findViewById(R.id.tv_test_id_pass);
        llBottom = (LinearLayout) findViewById(R.id.ll_test_id_bottom);

        ibIdCardFront = (ImageButton) findViewById(R.id.ib_test_id_front);
        ibIdCardBack = (ImageButton) findViewById(R.id.ib_test_id_back);
        btnSubmit = (Button) findViewById(R.id.btn_test_id_submit);

        ibIdCardFront.setOnClickListener(this);
        ibIdCardBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        edRealName.setText(userInfo.getRealName());
        edIdNumber.setText(userInfo.getIdCode());
        String hasTestId = userInfo.getIdCodePass();
        // Maps the status letter to a label: Y is verified, N not verified, D pending review, U
        // failed, and any other value shows "<unknow>".
        tvIdPass.setText(hasTestId.equals("Y") ? "已认证" : (hasTestId.equals("N") ? "未认证" : (hasTestId.equals("D") ? "待审核" : (hasTestId.equals("U") ? "认证失败" : "<unknow>"))));
        // For an already verified user, both photo flags are forced true and the inputs, card
        // buttons, submit button and bottom area are disabled or hidden, so nothing can be sent
        // again.
        if (hasTestId.equals("Y")) {
            tvTop.setText("您已进行实名认证");

            hasGotIdCardBack = true;
            hasGotIdCardFront = true;

            edRealName.setEnabled(false);
            edIdNumber.setEnabled(false);

            ibIdCardFront.setClickable(false);
            ibIdCardFront.setEnabled(false);
            ibIdCardBack.setClickable(false);
            ibIdCardBack.setEnabled(false);

            btnSubmit.setClickable(false);
            btnSubmit.setVisibility(View.GONE);

            llBottom.setVisibility(View.GONE);
        }

        client = new Client();
        // The listener must be registered before submit calls asyncSendRequest, or the reply would
        // not reach the handler.
        client.addOnReceiveListener(receiveListener);

    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_test_id_front:
                // 拍摄身份证正面照片
                selectIdCardImage(ID_CARD_FRONT);
                break;
            case R.id.ib_test_id_back:
                selectIdCardImage(ID_CARD_BACK);
                break;
            case R.id.btn_test_id_submit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is the side passed to startActivityForResult. The image is read from the
        // file handed to the camera as EXTRA_OUTPUT, not from the returned Intent, and a cancelled
        // capture leaves that side's flag false.
        if (requestCode == ID_CARD_FRONT) {
            if (resultCode == RESULT_OK && idCardFrontFile != null) {
                ibIdCardFront.setImageBitmap(UtilBitMap.fromFile(idCardFrontFile));
                hasGotIdCardFront = true;
            }
        } else if (requestCode == ID_CARD_BACK) {
            if (resultCode == RESULT_OK && idCardBackFile != null) {
                ibIdCardBack.setImageBitmap(UtilBitMap.fromFile(idCardBackFile));
                hasGotIdCardBack = true;
            }
        }
    }


    private void selectIdCardImage(int frontOrBack) {
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // An output file is set only when external storage is mounted. Otherwise the camera starts
        // without EXTRA_OUTPUT, and onActivityResult reads whatever file that side already had, or
        // does nothing if it has none.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // mkdirs creates the folder under the app's external files directory so the camera can
            // write into it; its false result when the folder already exists is ignored.
            new File(getExternalFilesDir(null), IMG_FOLDER).mkdirs();
            Uri mUri = null;
            if (frontOrBack == ID_CARD_FRONT) {
                idCardFrontFile = new File(
                        getExternalFilesDir(null),
                        IMG_FOLDER + IMG_FRONT_FILE);
                mUri = Uri.fromFile(idCardFrontFile);

                // Resetting the picture and flag before the camera opens means a cancelled capture
                // leaves this side unset rather than keeping an older photo.
                ibIdCardFront.setImageResource(R.drawable.one_head_1);
                hasGotIdCardFront = false;

            } else if (frontOrBack == ID_CARD_BACK) {
                idCardBackFile = new File(
                        getExternalFilesDir(null),
                        IMG_FOLDER + IMG_BACK_FILE);
                mUri = Uri.fromFile(idCardBackFile);

                ibIdCardBack.setImageResource(R.drawable.one_head_1);
                hasGotIdCardBack = false;
            }
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        }
        // frontOrBack doubles as the request code, which is how onActivityResult tells the two
        // sides apart.
        this.startActivityForResult(mIntent, frontOrBack);
    }


    private void submit() {
        final String realName = edRealName.getText().toString();
        final String idCode = edIdNumber.getText().toString();

        // The checks run in order: empty fields, then the ID format, then both photos. The first
        // failing check shows a toast and returns before any dialog or network work starts.
        if (StringUtil.isEmpty(realName) || StringUtil.isEmpty(idCode)) {
            Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // matches() tests the whole string, so 17 digits followed by a digit or X are required. A
        // 17-digit number, or one ending in another letter, is rejected.
        if (!idCode.matches("[0-9]{17}[0-9Xx]")) {
            Toast.makeText(this, "身份证格式错误（18位数字）", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasGotIdCardFront || !hasGotIdCardBack) {
            Toast.makeText(this, "请提供身份证正面和反面照片", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is built once and reused on later submits; it cannot be dismissed by the
        // user, so it stays up until the handler cancels it.
        if (pdProgress == null) {
            pdProgress = new ProgressDialog(this);
            pdProgress.setIndeterminate(true);
            pdProgress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading1));
            pdProgress.setMessage("正在上传...");
            pdProgress.setCancelable(false);
        }
        pdProgress.show();

        // This request carries only file URIs as strings; the photo bytes themselves go in the
        // multipart upload below.
        TestIdRequest request = new TestIdRequest();
        request.setMessageCode("03005");
        request.setRequestEnd("02");
        request.setSessionCode(AppContext.getInstance().getLoginInfo().getSessionCode());
        request.setMacCode(AppContext.getInstance().getMacCode());
        request.setRealName(realName);
        request.setIdCode(idCode);
        request.setIdFront(Uri.fromFile(idCardFrontFile).toString());
        request.setIdBack(Uri.fromFile(idCardBackFile).toString());

        // The reply goes to receiveListener with idCode as the tag.
        client.asyncSendRequest(request, idCode);

        // Form fields for the upload are filled on the main thread and declared final so the
        // anonymous thread can capture them.
        final Map<String, String> params = new HashMap<>();
        params.put("type", "Idcode");
        params.put("loginUser", HC.Username);
        params.put("sessionCode", AppContext.getInstance().getLoginInfo().getSessionCode());
        params.put("macCode", AppContext.getInstance().getMacCode());
        params.put("realName", realName);
        params.put("idCode", idCode);

        final FormFile formFront = new FormFile(idCardFrontFile.getName(), idCardFrontFile, "idCodeFront", "multipart/form-data");
        final FormFile formBack = new FormFile(idCardBackFile.getName(), idCardBackFile, "idCodeBack", "multipart/form-data");


        // The upload runs off the main thread because Android forbids network I/O there. Any
        // result other than true, including an exception, is reported as 444.
        new Thread() {
            @Override
            public void run() {
                try {
                    boolean success = UploadUtil3.post(AppContext.getInstance().getImageUploadUrl(), params, new FormFile[]{formFront, formBack});
                    if (success) {
                        sendMessageToHandler(UPLOAD_SUCCESS, "");
                    } else {
                        sendMessageToHandler(444, "");
                    }
                } catch (Exception e) {
                    sendMessageToHandler(444, "");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The handler switches on arg1, so the code goes there and any text to show goes in obj.
     */
    private void sendMessageToHandler(int type, Object obj) {
        Message msg = new Message();
        msg.arg1 = type;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

}
