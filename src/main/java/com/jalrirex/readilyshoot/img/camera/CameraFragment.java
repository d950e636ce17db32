package com.jalrirex.readilyshoot.img.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.EditAct;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * The photo screen: the shutter adds a photo (the camera is a plain stand-in: the picture is a plain
 * frame of the preview's size, saved in the camera folder), the album adds picked ones (the
 * multi-image selector), the grid shows them, and "next" opens the compose screen with them
 * ("imgs") and the category ("typeBean"). Arguments: "imgs", "typeBean".
 */
public class CameraFragment extends Fragment implements OnCompleteListener {
	public static final String TAG = CameraFragment.class.getSimpleName();
	private static final int MAX_IMAGES = 9;

	private ImageGridAdapter gridAdapter;
	private ArrayList<String> images = new ArrayList<String>();
	private ReadilyShootTypeBean typeBean;
	private View nextButton;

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
				MultiImageSelector.create().showCamera(false).count(MAX_IMAGES).c().origin(images)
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

	/** Adds a photo; none beyond the limit. */
	void takePicture() {
		if (images.size() >= MAX_IMAGES) return;
		View preview = getView() == null ? null : getView().findViewById(R.id.camera_preview);
		int w = preview != null && preview.getWidth() > 0 ? preview.getWidth() : 480;
		int h = preview != null && preview.getHeight() > 0 ? preview.getHeight() : 480;
		if (CustomApplication.cameraPath == null) CustomApplication.initCameraPath(getActivity());
		File dir = new File(CustomApplication.cameraPath);
		dir.mkdirs();
		File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		frame.eraseColor(Color.DKGRAY);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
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
