/*
 * Gathers the text, font, color and alignment for a new sticker and returns them with RESULT_OK in
 * the extras text, color, font and alignment. initViews loads the palette from R.array.rainbow and
 * the font names from the textfonts asset folder, picks the first of each as the default, and
 * wires the controls. pickerMode records whether the shared grid shows fonts (1) or colors (2), so
 * a grid tap updates the matching choice. The alignment button steps alignment through 0, 1 and 2,
 * and updateAlignment applies it.
 */
package lifestyle.noCrop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.noCrop.adapter.ColorPickerAdapter;
import lifestyle.noCrop.adapter.FontPickerAdapter;

import unnamed.AdsManager;

public class AddTextSelectionActivity extends Activity {
    EditText textInput;
    LinearLayout keyboardButton;
    LinearLayout textStyleButton;
    LinearLayout colorButton;
    LinearLayout alignmentButton;
    LinearLayout applyButton;
    LinearLayout rootLayout;
    ImageView alignmentIcon;
    String[] fontFiles;
    GridView optionsGrid;
    FontPickerAdapter fontAdapter;
    ColorPickerAdapter colorAdapter;
    int colors[];
    /**
     * Stays 0 until the font or color button is pressed; in mode 0 grid taps change nothing.
     */
    int pickerMode = 0;
    /**
     * Stays within 0, 1 and 2, because the alignment button wraps it.
     */
    int alignment = 0;
    int selectedColor;
    String selectedFont;

    /**
     * Lists bare file names in the asset folder; callers add the "textfonts/" prefix when they
     * load a Typeface. On IOException the list stays empty. Each name found is logged.
     */
    private void loadFontList(String folderName) {
        AssetManager assetManager = getResources().getAssets();
        fontFiles = new String[0];
        try {
            fontFiles = assetManager.list(folderName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fontFiles != null) {
            for (int i = 0; i < fontFiles.length; ++i) {
                Log.e("file", fontFiles[i]);
            }
        }
    }

    public void initViews() {

        keyboardButton = (LinearLayout) findViewById(R.id.lout_keyboard);
        textStyleButton = (LinearLayout) findViewById(R.id.lout_textstyle);
        colorButton = (LinearLayout) findViewById(R.id.lout_color);
        alignmentButton = (LinearLayout) findViewById(R.id.lout_alignment);
        applyButton = (LinearLayout) findViewById(R.id.lout_apply);
        rootLayout = (LinearLayout) findViewById(R.id.loutRoot);
        alignmentIcon = (ImageView) findViewById(R.id.ivAlignment);
        textInput = (EditText) findViewById(R.id.etEdittext);
        optionsGrid = (GridView) findViewById(R.id.grid);

        //pick the color array and convert to int array
        TypedArray arr = getResources().obtainTypedArray(R.array.rainbow);
        colors = new int[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            // Entries that have no color read as the default 0.
            colors[i] = arr.getColor(i, 0);
        }
        arr.recycle();
        loadFontList("textfonts");
        // These defaults are what the returned extras carry if the user never picks a font or
        // color.
        selectedFont = fontFiles[0];
        selectedColor = colors[0];

        // Centred text is alignment 0 in updateAlignment, so the text starts out matching
        // alignment 0.
        textInput.setGravity(Gravity.CENTER_HORIZONTAL);

        setupListeners();
        textInput.addTextChangedListener(new TextWatcher
                () {
                                             public void afterTextChanged(Editable s) {
                                             }

                                             public void beforeTextChanged(CharSequence s, int start,
                                                                           int count, int after) {
                                             }

                                             public void onTextChanged(CharSequence s, int start,
                                                                       int before, int count) {

                                                 // Reapplies the chosen font and color on every text
                                                 // change, loading the font from assets each time.
                                                 Typeface face = Typeface.createFromAsset(getAssets(),"textfonts/" + selectedFont);
                                                 textInput.setTypeface(face);
                                                 textInput.setTextColor(selectedColor);
                                             }
                                         }

        );


        optionsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The grid position indexes straight into fontFiles or colors, because each
                // adapter is built on that same array.
                if (pickerMode == 1) {
                    selectedFont = fontFiles[position];
                    Typeface face = Typeface.createFromAsset(getAssets(), "textfonts/" +fontFiles[position]);

                    textInput.setTypeface(face);


                } else if (pickerMode == 2) {
                    selectedColor = colors[position];
                    textInput.setTextColor(colors[position]);
                }

            }

        });
    }

    public void setupListeners() {

        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                optionsGrid.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // toggleSoftInputFromWindow shows the keyboard when it is hidden and hides it when
                // it is shown.
                imm.toggleSoftInputFromWindow(
                        textInput.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
                textInput.requestFocus();
            }
        });

        textStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting the mode before the adapter is swapped makes later grid taps pick fonts.
                pickerMode = 1;
                InputMethodManager imm = (InputMethodManager) textInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);


                optionsGrid.setVisibility(View.VISIBLE);
                // The font list uses two columns and the color swatches use eight.
                optionsGrid.setNumColumns(2);
                fontAdapter = new FontPickerAdapter(AddTextSelectionActivity.this,fontFiles);
                optionsGrid.setAdapter(fontAdapter);

            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerMode = 2;
                InputMethodManager imm = (InputMethodManager) textInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                optionsGrid.setVisibility(View.VISIBLE);
                optionsGrid.setNumColumns(8);
                colorAdapter = new ColorPickerAdapter(AddTextSelectionActivity.this, colors);
                optionsGrid.setAdapter(colorAdapter);

            }
        });

        alignmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Steps 0 to 1 to 2 and back to 0; from 2, a tap returns to centred text.
                if (alignment == 2) {
                    alignment = 0;
                } else {
                    alignment++;
                }

                updateAlignment();


            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textInput.getText().length() > 0) {

                }
                Intent data = new Intent();
                // The text is returned as typed. The font is a bare asset file name, without the
                // "textfonts/" prefix.
                data.putExtra("text", textInput.getText().toString());
                data.putExtra("color", selectedColor);
                data.putExtra("font", selectedFont);
                data.putExtra("alignment",alignment);
                // AddTextActivity checks for RESULT_OK. The text is returned even when it is empty.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
    /**
     * Alignment 0, 1 and 2 map to the gravities horizontal centre, start and end and to the
     * center, left and right icons.
     */
    public void updateAlignment(){
        if (alignment == 0) {
            textInput.setGravity(Gravity.CENTER_HORIZONTAL);
            alignmentIcon.setBackgroundResource(R.drawable.iv_center_alignment);

        } else if (alignment == 1) {
            textInput.setGravity(Gravity.START);
            alignmentIcon.setBackgroundResource(R.drawable.iv_left_alignment);

        } else if (alignment == 2) {
            textInput.setGravity(Gravity.END);
            alignmentIcon.setBackgroundResource(R.drawable.iv_right_alignment);

        }
    }

    /**
     * Each call builds a new AdsManager for this activity to show a banner.
     */
    public void showAd() {
        AdsManager adHelper = new AdsManager(this);
        adHelper.showBanner();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtextselection);
        // initViews finds views by id, so it has to run after setContentView.
        initViews();
        showAd();
    }
}
