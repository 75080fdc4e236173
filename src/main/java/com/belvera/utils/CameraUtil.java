/*
 * Static helpers for the legacy android.hardware.Camera API: checking for a flash, switching torch
 * mode on and flash off, starting autofocus, and opening a camera with its largest preview and
 * picture sizes and fastest preview frame rate. The camera methods share the class lock, so calls
 * from different threads run one at a time. Each one catches and prints its own exceptions instead
 * of throwing.
 */
package com.belvera.utils;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.util.Log;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class CameraUtil {
	
	/**
	 * Scans the system feature list; returns false for a null manager or feature array.
	 */
	public static boolean hasFlashFeature(PackageManager pm) {
		boolean hasFlash = false;
		if (pm != null) {
			FeatureInfo[] infos = pm.getSystemAvailableFeatures();
			if (infos != null) {
				for (FeatureInfo info:infos) {
					if (info != null 
						&& PackageManager.FEATURE_CAMERA_FLASH.equals(info.name))
					{
						hasFlash = true;
						break;
					}
				}
			}
		}
		return hasFlash;
	}

	public static synchronized void turnOnTorch(Camera cam) {
		if (cam != null) {
			try {
				Parameters p = cam.getParameters();
				List<String> list;
				list = p.getSupportedFlashModes();
				if (list.contains(Parameters.FLASH_MODE_TORCH)) {
					p.setFlashMode(Parameters.FLASH_MODE_TORCH);
					cam.setParameters(p);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized void turnOffFlash(Camera cam) {
		if (cam != null) {
			try {
				Parameters p = cam.getParameters();
				List<String> list;
					list = p.getSupportedFlashModes();
					// getSupportedFlashModes returns null when the camera has no flash, so this
					// check leaves such cameras untouched.
					if (list != null
					 && list.contains(Parameters.FLASH_MODE_OFF)) {
						p.setFlashMode(Parameters.FLASH_MODE_OFF);
						cam.setParameters(p);
					}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized void triggerAutoFocus(Camera cam) {
		if (cam != null) {
			try {
				// The focus result is ignored; the platform throws if preview is not running, and
				// that exception is caught below.
				cam.autoFocus(new Camera.AutoFocusCallback() {
					public void onAutoFocus(boolean success, Camera camera) {
					}
				});
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized Camera openCamera(int cameraId) {
		Camera cam = null;
		try {
			cam = Camera.open(cameraId);
			Parameters parameters = cam.getParameters();
			Iterator<Camera.Size> iterator = parameters
					.getSupportedPreviewSizes().iterator();
			int previewHeight = 0;
			int previewWidth = 0;
			while (iterator.hasNext()) {
				Camera.Size size = (Camera.Size) iterator.next();
				// A size replaces the best one only if it is at least as tall and as wide, so the
				// pick depends on list order: after 1920x1080, a 1440x1440 size is skipped.
				if ((size.height >= previewHeight)
						&& (size.width >= previewWidth)) {
					previewHeight = size.height;
					previewWidth = size.width;
				}
				Log.v("haha", "the height is : " + previewHeight
						+ ", the width is : " + previewWidth);
				// 预览尺寸上限 2880x1632
				if ((previewWidth >= 2880) || (previewHeight >= 1632)) {
					previewHeight = 1632;
					previewWidth = 2880;
				}
			}
			parameters.setPreviewSize(previewWidth, previewHeight);
			iterator = parameters.getSupportedPictureSizes()
					.iterator();
			int picHeight = 0;
			int picWidth = 0;
			while (iterator.hasNext()) {
				Camera.Size size = (Camera.Size) iterator.next();
				if ((size.height >= picHeight)
						&& (size.width >= picWidth)) {
					picHeight = size.height;
					picWidth = size.width;
				}
				Log.v("haha", "@@@@@@@@@@@@" + "the picHeight is : "
						+ picHeight + ", the picWidth is : " + picWidth);
			}
			parameters.setPictureSize(picWidth, picHeight);
			List<int[]> fpsRanges = parameters
					.getSupportedPreviewFpsRange();
			int[] bestFpsRange = new int[] { 0, 0 };
			for (int[] range : fpsRanges) {
				// Chooses the range with the highest maximum fps; on ties the first listed wins.
				if (range[1] > bestFpsRange[1]) {
					bestFpsRange[0] = range[0];
					bestFpsRange[1] = range[1];
				}
			}
			parameters.setPreviewFpsRange(bestFpsRange[0], bestFpsRange[1]);

			new Hashtable<Integer, String>();
			Hashtable<Integer, String> formatNames = new Hashtable<Integer, String>();
			formatNames.put(Integer.valueOf(ImageFormat.JPEG), "JPEG");
			formatNames.put(Integer.valueOf(ImageFormat.NV16), "");
			formatNames.put(Integer.valueOf(ImageFormat.NV21), "");
			formatNames.put(Integer.valueOf(ImageFormat.RGB_565), "RGB565");
			formatNames.put(Integer.valueOf(ImageFormat.YUY2), "");
			formatNames.put(Integer.valueOf(ImageFormat.YV12), "");
			formatNames.put(Integer.valueOf(ImageFormat.UNKNOWN), "unknow");
			if (formatNames.containsKey(cam.getParameters()
					.getPreviewFormat())) {
			}
			// Sets a raw string parameter outside the typed setters.
			parameters.set("orientation", "portrait");
			cam.setParameters(parameters);
			return cam;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only on failure: null if open itself failed, otherwise an opened camera whose
		// parameters may not have been applied.
		return cam;
	}
}
