/*
 * Lets the user pick a picture from ten bundled drawables and remembers the choice. A Gallery
 * strip shows the thumbnails through the inner adapter. Tapping one previews it in the large image
 * view, stores its resource id under pic_id in the private home_pref preferences and shows a
 * toast. The adapter and the click handler both index the same images array by position, so the
 * array's order decides which resource each slot saves.
 */
package com.zenritec.locker.cabon;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

public class GalleryView extends Activity {

	private ImageView imageView;

	/**
	 * Gallery position n maps to images[n], so position 2 saves image3; the adapter reports this
	 * array's length as its item count.
	 */
	private int[] images = { R.drawable.image1, R.drawable.image2,
			R.drawable.image3, R.drawable.image4, R.drawable.image5,
			R.drawable.image6, R.drawable.image7, R.drawable.image8,
			R.drawable.image9, R.drawable.image10 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		imageView = (ImageView) findViewById(R.id.ImageView01);
		Gallery gallery = (Gallery) findViewById(R.id.Gallery01);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// position always lies in 0..images.length-1, because the adapter reports exactly
				// images.length items.
				imageView.setImageResource(images[position]);

				// commit writes synchronously, so a screen that reads home_pref right after this
				// sees the new pic_id.
				SharedPreferences.Editor edit = getSharedPreferences(
						"home_pref", Context.MODE_PRIVATE).edit();
				edit.putInt("pic_id", images[position]);
				edit.commit();
				Toast.makeText(getApplicationContext(), "Settings Saved",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	// Shows each wallpaper on the theme's gallery item background
	private class ImageAdapter extends BaseAdapter {
		private Context context;
		private int itemBackground;

		public ImageAdapter(Context c) {
			context = c;
			// Reads the theme's galleryItemBackground; the default 0 leaves items with no
			// background. recycle must come after getResourceId, since the TypedArray can't be
			// read once it is recycled.
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
			itemBackground = a.getResourceId(
					R.styleable.Gallery1_android_galleryItemBackground, 0);
			a.recycle();
		}

		public int getCount() {
			return images.length;
		}

		/**
		 * Item and id are just the position; the click handler indexes images directly and doesn't
		 * use them.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(context);
			i.setImageResource(images[position]);
			// Every thumbnail is a fixed 100x150 pixels, and FIT_XY stretches the picture to fill
			// it without keeping its aspect ratio.
			i.setLayoutParams(new Gallery.LayoutParams(100, 150));
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			i.setBackgroundResource(itemBackground);
			return i;
		}
	}
}
