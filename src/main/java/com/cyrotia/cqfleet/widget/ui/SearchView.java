/*
 * Search box made of an EditText and a clear button. It reads its hint from the searchHint
 * styleable attribute. It forwards every text change to one optional EditTextWatcher, and swaps
 * the search icon for the clear button depending on whether the field has text.
 */
package com.cyrotia.cqfleet.widget.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrotia.cqfleet.R;
import com.cyrotia.cqfleet.util.MyTextUtils;
import com.cyrotia.cqfleet.util.ViewUtils;

public class SearchView extends RelativeLayout {

    private final EditText editText;
    private final ImageView closeImg;

    /**
     * Only one listener is held. Each call to addTextWatcherListener replaces the previous one.
     */
    private EditTextWatcher mTextWatcher;

    public void addTextWatcherListener(EditTextWatcher textWatcher){
        this.mTextWatcher = textWatcher;
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.search_layout,this);
        editText = ((EditText) inflate.findViewById(R.id.search_edit));
        closeImg = ((ImageView) inflate.findViewById(R.id.search_close_btn));

        // The custom hint is applied only when the attribute is set and non-empty, so otherwise
        // the layout's own hint stays.
        TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.SearchView, defStyleAttr, 0);
        String searchText = a.getString(R.styleable.SearchView_searchHint);
        if(MyTextUtils.isNotEmpty(searchText)){
            editText.setHint(searchText);
        }


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mTextWatcher != null){
                    mTextWatcher.OnTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field shows the search icon and hides the clear button. Any text
                // removes the icon and shows the button.
                if (MyTextUtils.isEmpty(editable)) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mes_car_search, 0, 0, 0);
                    ViewUtils.gone(closeImg);
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    ViewUtils.visible(closeImg);
                }
            }
        });
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged, which hides this button again, and
                // also notifies mTextWatcher with the empty text.
                editText.setText("");
            }
        });

        // The TypedArray is recycled only after the attribute has been read, as the platform
        // requires.
        a.recycle();
    }

    /**
     * Clears the field the same way the close button does, so the listener is notified too.
     */
    public void defaultEdit(){
        editText.setText("");
    }

    public interface EditTextWatcher{
        void OnTextChanged(CharSequence s);
    }

}
