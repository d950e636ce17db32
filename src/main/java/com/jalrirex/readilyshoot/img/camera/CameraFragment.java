package com.jalrirex.readilyshoot.img.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.EditAct;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;
import com.jalrirex.readilyshoot.vrecorder.recorder.VideoRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * The photo screen: the back camera previews on camera_preview while the screen is on top (flash mode
 * from FlashModePrefs, preview and picture size fitted to the preview's long side in ImageParameters);
 * the shutter saves the JPEG the camera hands back in the camera folder and adds it, the album adds
 * picked ones (the multi-image selector), the grid shows them, and "next" opens the compose screen
 * with them ("imgs") and the category ("typeBean"). Arguments: "imgs", "typeBean".
 */
public class CameraFragment extends Fragment implements OnCompleteListener, SurfaceHolder.Callback {
	public static final String TAG = CameraFragment.class.getSimpleName();
	private static final int MAX_IMAGES = 9;

	private ImageGridAdapter gridAdapter;
	private ArrayList<String> images = new ArrayList<String>();
	private ReadilyShootTypeBean typeBean;
	private View nextButton;
	private SurfaceHolder previewHolder;
	private final ImageParameters imageParameters = new ImageParameters();
	private Camera camera;
	private boolean previewing, surfaceReady;

	public static CameraFragment newInstance() {
		return new CameraFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			ArrayList<String> given = getArguments().getStringArrayList("imgs");
			if (given != null) images.addAll(given);
			typeBean = (ReadilyShootTypeBean) getArguments().getSerializable("typeBean");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.squarecamera_fragment_camera, container, false);
		previewHolder = ((SurfaceView) view.findViewById(R.id.camera_preview)).getHolder();
		previewHolder.addCallback(this);
		RecyclerView grid = (RecyclerView) view.findViewById(R.id.selected_images);
		grid.setLayoutManager(new GridLayoutManager(getActivity(), 5));
		gridAdapter = new ImageGridAdapter(getActivity(), images, this);
		grid.setAdapter(gridAdapter);
		view.findViewById(R.id.capture_image_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		view.findViewById(R.id.pick_images_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MultiImageSelector.create().showCamera(false).count(MAX_IMAGES).multi().origin(images)
						.start(getActivity(), CameraActivity.REQUEST_SELECT_IMAGES);
			}
		});
		nextButton = view.findViewById(R.id.next_button);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), EditAct.class);
				intent.putExtra("type", 0);
				intent.putStringArrayListExtra("imgs", new ArrayList<String>(images));
				intent.putExtra("typeBean", typeBean);
				startActivity(intent);
				getActivity().finish();
			}
		});
		onComplete();
		return view;
	}

	/** The picker's answer replaces the photos. */
	public void setSelectedImages(List<String> paths) {
		images.clear();
		if (paths != null) images.addAll(paths);
		if (gridAdapter != null) gridAdapter.notifyDataSetChanged();
		onComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	public void onPause() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		previewing = false;
		super.onPause();
	}

	/** Opens the back camera with the saved flash mode and starts its preview; without one the shutter does nothing. */
	private void openCamera() {
		int cameraId = VideoRecorder.cameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
		if (cameraId < 0) return;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		try {
			camera = Camera.open(cameraId);
			Camera.Parameters parameters = camera.getParameters();
			String flashMode = FlashModePrefs.loadFlashMode(getActivity());
			List<String> flashModes = parameters.getSupportedFlashModes();
			if (flashModes != null && flashModes.contains(flashMode)) parameters.setFlashMode(flashMode);
			// The screen's rotation turns the preview and the saved picture upright.
			int degrees = getActivity().getWindowManager().getDefaultDisplay().getRotation() * 90;
			int rotation = (info.orientation - degrees + 360) % 360;
			parameters.setRotation(rotation);
			camera.setDisplayOrientation(rotation);
			fitSizes(parameters);
			camera.setParameters(parameters);
			showPreview(surfaceReady);
		} catch (RuntimeException e) {
			// in use by another app, or it refused the parameters: no preview
			if (camera != null) camera.release();
			camera = null;
		}
	}

	/** Starts the preview; it shows once the surface is handed over (at most once, when it comes up later). */
	private void showPreview(boolean handSurface) {
		try {
			if (handSurface) camera.setPreviewDisplay(previewHolder);
			camera.startPreview();
			previewing = true;
		} catch (IOException e) {
			previewing = false;
		}
	}

	/** Preview and picture sizes: the narrowest of the camera's (landscape) sizes as wide as the preview's long side, else its widest. */
	private void fitSizes(Camera.Parameters parameters) {
		if (imageParameters.getEndLength() <= 0) return;
		Camera.Size size = fit(parameters.getSupportedPreviewSizes(), imageParameters.getEndLength());
		parameters.setPreviewSize(size.width, size.height);
		size = fit(parameters.getSupportedPictureSizes(), imageParameters.getEndLength());
		parameters.setPictureSize(size.width, size.height);
	}

	private static Camera.Size fit(List<Camera.Size> sizes, int length) {
		Camera.Size best = sizes.get(0);
		for (Camera.Size s : sizes) {
			boolean fits = s.width >= length, bestFits = best.width >= length;
			if (fits ? !bestFits || s.width < best.width : !bestFits && s.width > best.width) best = s;
		}
		return best;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (camera != null) showPreview(true);
	}

	/** The preview's size is known: the camera's sizes follow it. */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		imageParameters.vertical = height > width;
		imageParameters.endLength = Math.max(width, height);
		if (camera == null) return;
		camera.stopPreview();
		Camera.Parameters parameters = camera.getParameters();
		fitSizes(parameters);
		camera.setParameters(parameters);
		showPreview(false);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	/** Takes a photo; none beyond the limit, nor while the last one is being taken. */
	void takePicture() {
		if (images.size() >= MAX_IMAGES || camera == null || !previewing) return;
		previewing = false;
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera taken) {
				savePicture(data);
				// The camera stops its preview to take a picture.
				if (camera != null) showPreview(false);
			}
		});
	}

	/** Saves the camera's JPEG in the camera folder and adds it. */
	private void savePicture(byte[] jpeg) {
		if (CustomApplication.cameraPath == null) CustomApplication.initCameraPath(getActivity());
		File dir = new File(CustomApplication.cameraPath);
		dir.mkdirs();
		File photo = null;
		try {
			photo = File.createTempFile("IMG_", ".jpg", dir);
			try (FileOutputStream out = new FileOutputStream(photo)) {
				out.write(jpeg);
			}
		} catch (IOException e) {
			if (photo != null) photo.delete();
			Toast.makeText(getActivity(), "图片保存失败请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		images.add(photo.getAbsolutePath());
		gridAdapter.notifyDataSetChanged();
		onComplete();
	}

	/** The photos changed: "next" is offered once there is one. */
	@Override
	public void onComplete() {
		if (nextButton != null) nextButton.setEnabled(!images.isEmpty());
	}
}
