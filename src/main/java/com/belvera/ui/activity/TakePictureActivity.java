/*
 * Captures a photo from the camera preview, or takes one picked from the gallery, and writes it as
 * a JPEG to the path given in the "pic_path" extra. It then sends that file through
 * CropImageActivity and passes the crop result back to the caller. Opening and releasing the
 * camera run on background threads started from the surface callbacks. Between onResume and
 * onPause a Timer triggers autofocus. Request code 1 is the gallery pick and 2 is the crop, and
 * every step reads and overwrites the same picPath file.
 */
package com.belvera.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.selsatix.imagecropper.CropImageActivity;
import com.belvera.R;
import com.belvera.utils.CameraUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@Deprecated
@SuppressLint("SdCardPath")
public class TakePictureActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback, View.OnClickListener{
	
	/**
	 * Target picture height in pixels, used only to derive the decode sample size for captured
	 * pictures.
	 */
	private final int maxPictureSize = 800;
	
	private SurfaceView surfaceView;
	private ImageView shutterButton;
	
	private SurfaceHolder surfaceHolder;
	
	/**
	 * Single destination file shared by capture, gallery pick and crop; each step overwrites it.
	 */
	String picPath;
	
	volatile Camera camera;
	/**
	 * Id of the camera that is opened; autofocus is only triggered while this is 0.
	 */
	int cameraId = 0;
	
	private Timer autoFocusTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_picture_activity_layout);
		surfaceView = (SurfaceView) findViewById(R.id.surface_camera);
		findViewById(R.id.btn_take_picture_cancel).setOnClickListener(this);
		shutterButton = (ImageView)findViewById(R.id.btn_take_picture_shutter);
		shutterButton.setOnClickListener(this);
		shutterButton.setEnabled(true);
		findViewById(R.id.btn_take_picture_photo).setOnClickListener(this);
		
		// getExtras() is dereferenced directly, so the starting intent must carry extras.
		picPath = getIntent().getExtras().getString("pic_path");
		Log.v("key_up", "the pic path is : "+picPath);
		
		CheckBox checkBox = (CheckBox)findViewById(R.id.checkbox_take_picture_led);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The toast only informs the user; the torch and flash calls below still run
				// either way.
				if (!CameraUtil.hasFlashFeature(getPackageManager()))
					Toast.makeText(TakePictureActivity.this, "您的手机不支持闪光灯", Toast.LENGTH_SHORT).show();
				if (isChecked)
					CameraUtil.turnOnTorch(camera);
				else
					CameraUtil.turnOffFlash(camera);
					
			}
		});
		
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
	}
	
	@Override
	protected void onStart() {
		shutterButton.setEnabled(true);
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The shutter is disabled after each press, so it is re-enabled here when the screen comes
		// back, for example after returning from the crop screen.
		shutterButton.setEnabled(true);
		
		//start the auto focus
		startAutoFocus();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		//stop auto focus
		stopAutoFocus();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// With setPreviewCallbackWithBuffer, frames are delivered only into buffers handed back to
		// the camera, so each frame's buffer is returned right away.
		camera.addCallbackBuffer(data);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		// Opening the camera runs off the UI thread; openCamera is synchronized so two opens
		// cannot interleave.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					openCamera();
					if (camera != null) {
						camera.setPreviewDisplay(holder);
						camera.startPreview();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}).start();
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		surfaceHolder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Release runs on its own thread while the view and holder fields are cleared at once,
		// before the release has finished. It releases the camera held now, under openCamera's
		// lock, so a camera that a new surface opens meanwhile stays open.
		final Camera released = camera;
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (TakePictureActivity.this) {
					try {
						if (released != null) {
							released.setPreviewCallback(null);
							released.stopPreview();
							released.release();
							if (camera == released) camera = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		
		surfaceView = null;
		surfaceHolder = null;
	}
	
	private void takePicture() {
		if (camera != null) {
			camera.takePicture(null, null, new Camera.PictureCallback() {
				
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first decode reads only the image dimensions into options, without
					// allocating pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length, options);
					options.inJustDecodeBounds = false;
					// The factor is height/800, truncated and clamped to 1..4. For example,
					// 2448/800 gives 3, 4000/800 gives 5 clamped to 4, and 600/800 gives 0 raised
					// to 1.
					int sampleSize = (int) (options.outHeight/(float)maxPictureSize);
					if (sampleSize <= 0)
						sampleSize = 1;
					if(sampleSize>4){
						sampleSize = 4;
					}
					options.inSampleSize = sampleSize;
					Bitmap bitmap = null;
					try{
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
					}catch(OutOfMemoryError or){
						or.printStackTrace();
						return;
					}
					Matrix matrix = new Matrix();
					// After sampling, the image is shrunk by a further 0.8 on each side, so a
					// 1000x800 decode becomes 800x640.
					matrix.postScale(0.8f, 0.8f);
					Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,true);
					Log.v("key_up", " mCamera picture data size  : " + bitmap2.getByteCount());
					try {
						
						File destFile = new File(picPath);
						FileOutputStream fOut = new FileOutputStream(destFile);
						bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
						
						
						fOut.close();
						bitmap2.recycle();
						
						// The crop screen reads this file and is given the same path as its
						// output, so the crop overwrites it.
						startCrop(Uri.fromFile(destFile));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Any camera already held is stopped and released first, so the device is never held twice by
	 * this activity.
	 */
	final synchronized void openCamera() {
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.setPreviewCallback(null);
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		camera = CameraUtil.openCamera(cameraId);

		Log.v("key_up", " mCamera preview format : " + camera.getParameters().getPreviewFormat());
		Log.v("key_up", " mCamera preview size : " + camera.getParameters().getPreviewSize().height + ", "
				+ camera.getParameters().getPreviewSize().width);
		Log.v("key_up", " mCamera picture preview size : " + camera.getParameters().getPictureSize().height + ", "
				+ camera.getParameters().getPictureSize().width);
		Log.v("key_up", " mCamera picture format : " + camera.getParameters().getPictureFormat());
		
		if (camera != null)
			setupPreviewCallback();
	}
	
	private void setupPreviewCallback() {
		try {
			// Registers this activity for buffered preview frames, which onPreviewFrame keeps
			// supplied with buffers.
			camera.setPreviewCallbackWithBuffer(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_picture_cancel:
			finish();
			break;
		case R.id.btn_take_picture_shutter:
			takePicture();
			// Disabled so a second press cannot start another capture while one is in progress;
			// onStart and onResume enable it again.
			shutterButton.setEnabled(false);
			break;
		case R.id.btn_take_picture_photo:
			Intent intent=new Intent(Intent.ACTION_PICK);    
			intent.setType("image/*");
			// Request code 1 marks the gallery result in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK)
		{
			if (requestCode == 1) {
				try
				{
					ContentResolver cr = this.getContentResolver();
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, data.getData());
					Log.v("key_up", " mCamera picture data 1111 size  : " + bitmap.getByteCount());
					// 30 MB in bytes (31,457,280). For example, a 4000x3000 ARGB_8888 bitmap is
					// 48,000,000 bytes, so one 0.75 pass gives 3000x2250 at 27,000,000 bytes and
					// the loop stops.
					int maxSize = 30*1024*1024;
					while(bitmap.getByteCount()>=maxSize){
						Matrix matrix = new Matrix();
						matrix.postScale(0.75f, 0.75f);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,true);
					}
					Log.v("key_up", " mCamera picture data 222 size  : " + bitmap.getByteCount());
					try {
						
						File destFile = new File(picPath);
						FileOutputStream fOut = new FileOutputStream(destFile);
						// The gallery image is written at JPEG quality 60, while the camera path
						// above uses 100.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
						
						
						fOut.close();
						bitmap.recycle();
						
						startCrop(Uri.fromFile(destFile));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}else if(requestCode == 2){
				Bundle extra = data.getExtras();
				// The crop screen reports its output location under MediaStore.EXTRA_OUTPUT, which
				// startCrop set to picPath.
				Uri uri = (Uri)extra.getParcelable(MediaStore.EXTRA_OUTPUT);
					
				try {
					// The cropped image is decoded and re-encoded in place at JPEG quality 45; the
					// logs show the file size before and after.
					Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
					Log.v("key_up", "the orgin file size is : "+(new File(picPath).length()/1024)+"kb");
					File destFile = new File(picPath);
					FileOutputStream fOut = new FileOutputStream(destFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 45, fOut);
					Log.v("key_up", "the file size is : "+(destFile.length()/1024)+"kb");
					Log.v("key_up", "the bitmap size is : "+(bitmap.getByteCount()/1024)+"kb");
					try
					{
						fOut.close();
						bitmap.recycle();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
					
					// The crop screen's result intent is forwarded unchanged to this activity's
					// caller.
					setResult(Activity.RESULT_OK, data);
					finish();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}	
            // Reached only for RESULT_OK; other results skip both handling and this call.
            super.onActivityResult(requestCode, resultCode, data);
        }
		
	}

	
	public void startCrop(Uri inUri){    
        Intent intent = new Intent(this, CropImageActivity.class);    
        intent.setData(inUri);    
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picPath)));

        // Request code 2 marks the crop result in onActivityResult.
        startActivityForResult(intent,2);  
            
    } 
	
	/**
	 * Any running timer is cancelled first, so only one autofocus schedule exists. It fires after
	 * 500 ms and then every 5000 ms.
	 */
	private synchronized void startAutoFocus() {
		if (autoFocusTimer != null) {
			autoFocusTimer.cancel();
			autoFocusTimer = null;
		}
		autoFocusTimer = new Timer();
		autoFocusTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer thread, while camera may be set or cleared concurrently by the
				// surface threads.
				if (camera != null && cameraId==0)
					CameraUtil.triggerAutoFocus(camera);
			}
		},500, 5000);
	}
	
	private synchronized void stopAutoFocus() {
		if (autoFocusTimer != null) {
			autoFocusTimer.cancel();
			autoFocusTimer = null;
		}
	}
}
