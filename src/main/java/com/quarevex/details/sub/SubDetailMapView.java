/*
 * Builds a reusable detail panel for a restaurant's author and turns taps on it into navigation, a
 * phone call or a browser launch. The constructor inflates the layout once, and setDetail then
 * fills that same view from a Restaurant and keeps the restaurant for later clicks. Taps on the
 * author block, reserve icon and website icon all go to onClick. setDetail must run before any of
 * these taps, since onClick reads the stored restaurant.
 */
package com.quarevex.details.sub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.Constants;
import com.config.UIConfig;
import com.quarevex.authorDetails.AuthorDetailsFragment;
import com.imageview.RoundedImageView;
import com.models.Restaurant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.project.tupai.MainActivity;
import com.project.tupai.R;

public class SubDetailMapView implements View.OnClickListener
{
	/**
	 * Inflated once in the constructor and reused, so setDetail and getView both return this same
	 * view.
	 */
	private View viewInflate = null;
	/**
	 * Stays null until setDetail runs, so an author or website tap before that fails on
	 * restaurant.author.
	 */
	private Restaurant restaurant;
	private FragmentActivity act;

	/**
	 * act must be a MainActivity, because setDetail and onClick cast it. The authorDetail listener
	 * is attached once here, while the reserve and website listeners are attached again on each
	 * setDetail call.
	 */
	public SubDetailMapView(FragmentActivity act)
	{
		this.act = act;
		viewInflate = act.getLayoutInflater().inflate(R.layout.sub_detail_map, null, false);
		LinearLayout ll = (LinearLayout) viewInflate.findViewById(R.id.authorDetail);
		ll.setOnClickListener(this);
	}

	public View setDetail(Restaurant res)
	{
		restaurant = res;

		// One placeholder covers loading, an empty URI and failure; RGB_565 stores 2 bytes per
		// pixel instead of ARGB_8888's 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(UIConfig.SLIDER_PLACEHOLDER).showImageForEmptyUri(UIConfig.SLIDER_PLACEHOLDER)
				.showImageOnFail(UIConfig.SLIDER_PLACEHOLDER).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		TextView tvTitle = (TextView) viewInflate.findViewById(R.id.tvTitle);
		tvTitle.setTextColor(act.getResources().getColor(UIConfig.THEME_COLOR));

		TextView tvAmenities = (TextView) viewInflate.findViewById(R.id.tvAmenities);
		TextView tvAuthorName = (TextView) viewInflate.findViewById(R.id.tvAuthorName);
		TextView tvSubtitle = (TextView) viewInflate.findViewById(R.id.tvSubtitle);

		// Html.fromHtml turns markup in these fields into styled text; res.author must be non-null
		// here or these lines throw.
		Spanned name = Html.fromHtml(res.name);
		Spanned authorname = Html.fromHtml(res.author.name);
		Spanned amenities = Html.fromHtml(res.author.descr);
		Spanned abs = Html.fromHtml(res.author.abs);

		tvTitle.setText(name);
		tvAmenities.setText(amenities);
		tvAuthorName.setText(authorname);
		tvSubtitle.setText(abs);

		RoundedImageView imgAuthor = (RoundedImageView) viewInflate.findViewById(R.id.imgAuthor);
		imgAuthor.setCornerRadius(UIConfig.BORDER_RADIUS2);
		imgAuthor.setBorderWidth(UIConfig.BORDER_WIDTH);
		// A null photo URL shows the loader's empty-URI placeholder in place of an earlier photo.
		((MainActivity) act).getImageLoader().displayImage(res.author.photo_url, imgAuthor, options);

		ImageView imgViewReserve = (ImageView) viewInflate.findViewById(R.id.imgViewReserve);
		imgViewReserve.setOnClickListener(this);

		ImageView imgViewWebsite = (ImageView) viewInflate.findViewById(R.id.imgViewWebsite);
		imgViewWebsite.setOnClickListener(this);

		return viewInflate;
	}

	public View getView()
	{
		return viewInflate;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.authorDetail:
				// go to author detail page
				Bundle b = new Bundle();
				// The whole author object travels as a Serializable under the key "author".
				b.putSerializable("author", restaurant.author);

				AuthorDetailsFragment frag = new AuthorDetailsFragment();
				frag.setArguments(b);

				((MainActivity) act).changeFragment(Constants.FRAGMENT_TAB_1_FAVORITES, R.id.frameMainContainer, frag, true);
				break;
				
			case R.id.imgViewReserve:
				// The number dialled is a constant in the code and does not come from the
				// restaurant.
				call("+10005550100");
				break;
				
			case R.id.imgViewWebsite:
				// A null website would throw in website() when contains is called.
				website(restaurant.author.website);
				break;
		}
	}

	// -------------------------------------------
	// *** make a direct dialer call (phone call) ***
	// -------------------------------------------
	
	private void call(String phoneNo)
	{
		// Surrounding whitespace is trimmed, so " 123 " becomes "tel:123"; ACTION_CALL places the
		// call directly rather than opening the dialer.
		String uri = "tel:" + phoneNo.trim();
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse(uri));
		act.startActivity(intent);
	}

	// -------------------------------------------
	// *** view website (web browser) ***
	// -------------------------------------------
	
	private void website(String url)
	{
		String strUrl = url;
		if (!url.contains("http")) strUrl = "http://" + url;

		Intent webIntent = new Intent(Intent.ACTION_VIEW);
		webIntent.setData(Uri.parse(strUrl));
		// The chooser asks the user which browser to use each time instead of using a default.
		act.startActivity(Intent.createChooser(webIntent, "选择浏览器 :"));
	}

	// -------------------------------------------
	// *** compose an email (e-mail) ***
	// -------------------------------------------
	
	private void email(String email)
	{
		Intent send = new Intent(Intent.ACTION_SENDTO);
		String uriText = "mailto:" + Uri.encode(email) + "?subject=" + Uri.encode("拍摄咨询") + "&body=" + Uri.encode(restaurant.author.name + "你好,\n\n\n\n\n来自示例应用\nhttp://app.example\n");
		Uri uri = Uri.parse(uriText);

		send.setData(uri);
		send.putExtra(Intent.EXTRA_CC, new String[] { "service@app.example" });
		act.startActivity(Intent.createChooser(send, "选择邮箱工具 :"));
	}

	
}
