/*
 * A preference row that shows a label with an optional left icon and opens a URL in a viewer when
 * tapped. The URL, label and icon come from XML attributes in the OBLEVIA namespace and are read
 * once in the constructors. onCreateView inflates the row layout, and onBindView fills it in and
 * attaches the click listener.
 */
package pl.oblevia.cappapper.free;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.oblevia.cappapper.R;

public class LinkPreference extends Preference {
	
	private final String TAG = getClass().getName();
	
	/**
	 * Attributes are read only under this namespace string, so the XML must declare them with
	 * exactly this value.
	 */
	private static final String OBLEVIA = "http://oblevia.pl";
	
	private String url = "";
	private String label = "";
	private int iconId;
	
	private TextView mDescriptionText;		

	public LinkPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPreference(context, attrs);
	}

	public LinkPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPreference(context, attrs);  
	}

	private void initPreference(Context context, AttributeSet attrs) {
		setValuesFromXml(attrs);
	}

	private void setValuesFromXml(AttributeSet attrs) {
		url = getAttributeStringValue(attrs, OBLEVIA,"url","");
		label = getAttributeStringValue(attrs, OBLEVIA,"label","");
		// Gives 0 when the attribute is missing, which updateView treats as no icon.
		iconId = attrs.getAttributeResourceValue(OBLEVIA, "icon", 0);
	}

	private String getAttributeStringValue(AttributeSet attrs, String namespace, String name, String defaultValue) {
		String value = attrs.getAttributeValue(namespace, name);
		if(value == null)
			value = defaultValue;

		return value;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = null;

		try {
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout)mInflater.inflate(R.layout.link_preference, parent, false);
		}
		catch(Exception e) {
			Log.e(TAG, "Error creating link preference", e);
		}

		// Returns null if inflation fails; the error is only logged.
		return layout;
	}

	@Override
	public void onBindView (View view) {
		super.onBindView(view);
		updateView(view);
	}

	protected void updateView(View view) {
		try {
			// The cast expects a LinearLayout root. A wrong layout or a missing text view is
			// caught and logged, leaving the row partly bound.
			LinearLayout layout = (LinearLayout)view;

			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty URL, which is also the default when the attribute is missing, makes
					// a tap do nothing.
					if (url != null && url.length() > 0) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						getContext().startActivity(browserIntent);
					}
				}
			});

			mDescriptionText = layout.findViewById(R.id.txvLinkDescription);

			mDescriptionText.setText(label);
			// Valid resource ids are positive, so 0 means no icon.
			if(iconId > 0) {
				
				Drawable img = getContext().getResources().getDrawable(iconId);
				mDescriptionText.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
			}
		}
		catch(Exception e){
			Log.e(TAG, "Error updating link preference", e);
		}
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray ta, int index) {
		// Reads the default value from the XML as a string.
		return ta.getString(index);
	}

}
