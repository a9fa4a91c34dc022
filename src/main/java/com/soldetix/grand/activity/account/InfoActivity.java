/*
 * Lets the user pick or photograph a new avatar, crop it, shrink it, upload it and keep the avatar
 * URL the server returns. A tap on the selector row makes a fresh photoName and hands it to
 * PhotoPicker. Results come back through onActivityResult: request codes 1 and 3 send an image to
 * a crop whose output is tempDir/temp, and request code 2 reads that file, scales it into
 * imageDir/photoName.jpg and calls uploadAvatar. On a success status the new avatar goes into the
 * shared user, which is saved to SQLite and set back on CommonHelper before the screen closes.
 */
package com.soldetix.grand.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.w2088636909.era.R;
import com.soldetix.grand.activity.ExActivity;
import com.soldetix.grand.cache.SqliteDataStore;
import com.soldetix.grand.http.HttpHelper;
import com.soldetix.grand.model.Account;
import com.soldetix.grand.parse.ApiParser;
import com.soldetix.grand.parse.CommonHelper;
import com.soldetix.grand.parse.PhotoPicker;
import com.soldetix.grand.widget.CircleImageView;
import com.soldetix.grand.widget.net.AsyncClient;
import com.soldetix.grand.widget.net.JsonHandler;
import com.soldetix.grand.widget.net.RequestParams;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends ExActivity implements View.OnClickListener {

    /**
     * Read once when the activity is constructed. uploadAvatar needs it non-null for the auth
     * token, and it is the object that is changed and saved on success.
     */
    private Account userInfo = CommonHelper.INSTANCE.getUserInfo();
    private PhotoPicker photoPicker;
    private CircleImageView avatarView;
    /**
     * Set only by the request-code-2 branch, to the scaled JPEG it writes. While it is empty,
     * uploadAvatar sends no avatar part.
     */
    private String avatarPath = "";
    /**
     * Base file name shared by the camera capture in tempDir and the scaled output in imageDir, so
     * every branch of onActivityResult refers to the same picture.
     */
    private String photoName;


    private void initViews() {
        
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.sethead);
	 	findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_sel).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        avatarView = (CircleImageView) findViewById(R.id.civ);
        // Shows the current avatar only when a cached user has a non-empty avatar URL; otherwise
        // the layout's default image stays.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
			imageLoader.displayImage(userInfo.getAvatar(), avatarView,displayOptions);
		}
        photoPicker = new PhotoPicker(InfoActivity.this);
    }



    /**
     * Builds a signed multipart POST and sends it asynchronously. The progress dialog opened here
     * is closed only in the handler callbacks.
     */
    public void uploadAvatar(){
        showProgress(InfoActivity.this, R.string.uping);
        AsyncClient client = new AsyncClient();
        RequestParams params = new RequestParams();
        try {
            File file = null;
            if (!TextUtils.isEmpty(avatarPath)) {
                file = new File(avatarPath);
            }
            params.put("method", "zhuan.users.uploadAvatar");
            params.put("auth_token", userInfo.getAuthToken());
            params.put("api_key", "YOUR_API_KEY");

            // Only the three text parameters are signed. The avatar file is added after the
            // signature is computed, so it takes no part in it.
            List<String> keys = new ArrayList<String>();
            keys.add("method");
            keys.add("auth_token");
            keys.add("api_key");
            // The comparator gives the same order as natural String ordering, so the keys end up
            // as api_key, auth_token, method.
            Collections.sort(keys, new Comparator<String>() {
                public int compare(String lhs, String rhs) {
                    return (lhs.compareTo(rhs) > 0 ? 1 :
                            (lhs.compareTo(rhs) < 0 ? -1 : 0));
                }
            });
            // signature source: secret followed by the sorted key/value pairs
            String sigSource = "YOUR_API_SECRET";
            // Appends each key and then its value to the secret, e.g. secret + "api_key" + key +
            // "auth_token" + token + "method" + method name. The MD5 of the result becomes
            // api_sig.
            for (String key : keys) {
                sigSource += key + params.get(key);
            }
            params.put("api_sig", CommonHelper.md5(sigSource));

            if (!TextUtils.isEmpty(avatarPath)) {
                params.put("avatar", file);
            }
            client.post(new HttpHelper().baseUrl,params,new JsonHandler(){
                @Override
                public void onSuccess(int arg0, Header[] arg1, String arg2) {
                    super.onSuccess(arg0, arg1, arg2);
                    try {
                        // Status 1 means success. Any other status shows the server message and
                        // keeps the screen open.
                        Account info = ApiParser.parseAvatar(new JSONObject(arg2.toString()),"");
                        if(info != null && info.getStatus() == 1){
                            if (!TextUtils.isEmpty(info.getAvatar())) {
								userInfo.setAvatar(info.getAvatar());
							}
                            // The user is persisted and then set on the singleton, so the cached
                            // copy and the in-memory user carry the same avatar URL.
                            SqliteDataStore cacheStore=new SqliteDataStore(InfoActivity.this);
                            cacheStore.saveUser(userInfo);
                            CommonHelper.INSTANCE.setUserInfo(userInfo);
                            CommonHelper.INSTANCE.showToast("头像修改成功");
                            finish();
                        }else{
                            CommonHelper.INSTANCE.showToast(info.message);
                        }
                        dismissProgress();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Throwable arg0, String arg1) {
                    super.onFailure(arg0, arg1);
                    dismissProgress();
                    CommonHelper.INSTANCE.showToast(getString(R.string.load_fail));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if (resultCode == -1) {
            if (requestCode == 1) {  //拍照
                File tempImage;
                try {
                    tempImage = new File(CommonHelper.INSTANCE.tempDir,
                            photoName + ".jpg");
                    // The crop target is recreated empty every time, so the code-2 branch never
                    // reads output left over from an earlier crop.
                    File file = new File(CommonHelper.INSTANCE.tempDir,
                            "temp");
                    if (!file.exists()) {
                        file.createNewFile();
                    } else {
                        file.delete();
                        file.createNewFile();
                    }
                    // Crops only if the camera actually wrote tempDir/photoName.jpg. The crop
                    // output goes to tempDir/temp.
                    if (tempImage != null && tempImage.exists()) {
                        photoPicker.cropImage(Uri.fromFile(tempImage),
                                Uri.fromFile(file));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {   //传文件
                try {
                    File file = new File(CommonHelper.INSTANCE.imageDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File tempImage = new File(CommonHelper.INSTANCE.imageDir,
                            photoName + ".jpg");
                    // Recorded before the file is written, so uploadAvatar sends this path.
                    avatarPath = CommonHelper.INSTANCE.imageDir + File.separator +
                            photoName + ".jpg";
                    try {
                        tempImage.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // The first pass reads only the dimensions of tempDir/temp and allocates no
                    // pixels.
                    opts.inJustDecodeBounds = true;
                    Bitmap b = BitmapFactory.decodeFile(CommonHelper.INSTANCE.tempDir + "/temp", opts);
                    Log.e("tag", "temp1" + CommonHelper.INSTANCE.tempDir + "/temp");
                    int be = 1;
                    // The sample size is the width divided by 300, rounded up, and applies only
                    // above 400 px. Width 1000 gives 3 remainder 100, so 4; width 1200 divides
                    // exactly, so 4; a width of 400 or less keeps 1.
                    if (opts.outWidth > 400 && opts.outWidth % 300 != 0) {
                        be = (int) ((opts.outWidth) / 300) + 1;
                    } else if (opts.outWidth > 400 && opts.outWidth % 300 == 0) {
                        be = (int) ((opts.outWidth) / 300);
                    }
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = be;

                    // The second pass decodes the downsampled bitmap, which is then written as
                    // JPEG at quality 90 to imageDir/photoName.jpg.
                    b = BitmapFactory.decodeFile(CommonHelper.INSTANCE.tempDir + "/temp", opts);
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempImage));
                    b.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    bos.flush();
                    bos.close();
                    // The upload runs asynchronously, so the preview is set straight away without
                    // waiting for the server.
                    uploadAvatar();
                    avatarView.setImageBitmap(b);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 3) {   //抠头像
                try {
                    // URI of the image picked from the gallery. With no URI, nothing happens.
                    Uri bitmapUri = data.getData();
                    if(bitmapUri != null){
                        // tempDir may not exist yet on this path, so it is created before the crop
                        // target inside it.
                        File cutFile = new File(CommonHelper.INSTANCE.tempDir);
                        if (!cutFile.exists()) {
                            cutFile.mkdirs();
                        }
                        File tempFile = new File(CommonHelper.INSTANCE.tempDir,
                                "temp");
                        if (!tempFile.exists()) {
                            tempFile.createNewFile();
                        } else {
                            tempFile.delete();
                            tempFile.createNewFile();
                        }
                        photoPicker.cropImage(bitmapUri,
                                Uri.fromFile(tempFile));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    
    @Override
	public void onClick(View v) {
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");//设置日期格式
    	// The name is the MD5 of the current time to the second. It is made fresh on every click,
    	// before the switch, so even the back icon replaces it.
    	photoName =CommonHelper.md5(df.format(new Date()));
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_sel:
			// The same photoName is what the code-1 branch later looks for as
			// tempDir/photoName.jpg.
			photoPicker.show(photoName);
			break;
 
		default:
			break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_info);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
