package com.solvelix.wordstacks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

/**
 * One native Android view kept by ViewManager under its id. The kind code picks the view: 6 a
 * layer (a FrameLayout that holds child views), 1 a panel (also a FrameLayout), 2 a label, 3 an
 * image, 4 a button and 5 a text input. The view is made on the first set call, placed in the
 * container of its parent id (ViewManager.getContainer), and reports presses (1), text (2),
 * focus gained (3), focus lost (4) and the editor action (5) through ViewManager.queueEvent.
 */
class ViewElement {

    public int id;
    public int kind;
    public View view;
    /**
     * The group child views are placed in; only layers and panels have one.
     */
    public ViewGroup container;
    public int parentId = -1;
    public String text = "";
    public String imagePath = "";
    /**
     * True while setText is called from here, so the text watcher queues no event for it.
     */
    public boolean updating;

    public ViewElement(int id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    static Activity getActivity() {
        return BBAndroidGame.getGame().getActivity();
    }

    /**
     * Makes the view of this element's kind on first use, with its listeners.
     */
    public void create() {
        if (view != null) {
            return;
        }
        Activity activity = getActivity();
        if (kind == 6 || kind == 1) {
            FrameLayout layout = new FrameLayout(activity);
            container = layout;
            view = layout;
        } else if (kind == 2) {
            view = new TextView(activity);
        } else if (kind == 3) {
            view = new ImageView(activity);
        } else if (kind == 4) {
            view = new Button(activity);
        } else {
            final EditText editText = new EditText(activity);
            editText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (!updating) {
                        text = s.toString();
                        ViewManager.queueEvent(id, 2, text);
                    }
                }
            });
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    ViewManager.queueEvent(id, hasFocus ? 3 : 4, editText.getText().toString());
                }
            });
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                    ViewManager.queueEvent(id, 5, v.getText().toString());
                    return false;
                }
            });
            view = editText;
        }
        if (kind == 6 || kind == 4) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ViewManager.queueEvent(id, 1, "");
                }
            });
        }
    }

    /**
     * Places the view at x, y with the given size inside the container of parent (re-parenting it
     * when the parent changed).
     */
    public void place(float x, float y, float width, float height, int parent) {
        create();
        ViewGroup group = ViewManager.getContainer(parent);
        if (view.getParent() != group || parent != parentId) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            group.addView(view);
            parentId = parent;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) width;
        params.height = (int) height;
        view.setLayoutParams(params);
        view.setX(x);
        view.setY(y);
    }

    public void setSprite(float x, float y, float width, float height, boolean enabled, boolean visible, int parent) {
        place(x, y, width, height, parent);
        view.setEnabled(enabled);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRect(float x, float y, float width, float height) {
        place(x, y, width, height, parentId);
    }

    /**
     * Sets the label's text only when force is set or the text changed.
     */
    public void setLabel(float x, float y, float width, float height, String label, String fontName, float textSize, boolean enabled, float scale, int parent, boolean force) {
        place(x, y, width, height, parent);
        TextView textView = (TextView) view;
        if (force || !label.equals(text)) {
            text = label;
            textView.setText(label);
        }
        setFont(textView, fontName, textSize * scale);
        view.setEnabled(enabled);
    }

    /**
     * Loads the image from the assets when its path changed; a path that does not load leaves the
     * view empty.
     */
    public void setTextBox(float x, float y, float width, float height, String path, boolean enabled, float scale, int parent) {
        place(x, y, width, height, parent);
        ImageView imageView = (ImageView) view;
        if (!path.equals(imagePath)) {
            imagePath = path;
            Bitmap bitmap = null;
            try {
                InputStream stream = getActivity().getAssets().open(path);
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                bitmap = null;
            }
            imageView.setImageBitmap(bitmap);
        }
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        view.setEnabled(enabled);
    }

    public void setButton(float x, float y, float width, float height, String label, String fontName, float textSize, int columns, int rows, int spacing, boolean wrap, boolean enabled, float scale, int parent, String hint) {
        place(x, y, width, height, parent);
        TextView textView = (TextView) view;
        if (!label.equals(text)) {
            text = label;
            textView.setText(label);
        }
        textView.setHint(hint);
        setFont(textView, fontName, textSize * scale);
        if (rows > 0) {
            textView.setMaxLines(rows);
        }
        if (columns > 0) {
            textView.setMaxEms(columns);
        }
        textView.setLineSpacing(spacing, 1.0f);
        textView.setSingleLine(!wrap);
        view.setEnabled(enabled);
    }

    /**
     * The text input: caption is its text (set only when it differs, so typing is not undone),
     * subtitle its hint, maxLength its length limit (0 or less: none). With focus set the input
     * takes the focus.
     */
    public void setDialog(float x, float y, float width, float height, String caption, String subtitle, float textSize, int style, int maxLength, boolean bold, boolean italic, boolean underline, boolean enabled, float scale, boolean focus, int parent, int lineIndex) {
        place(x, y, width, height, parent);
        EditText editText = (EditText) view;
        if (!caption.equals(editText.getText().toString())) {
            updating = true;
            text = caption;
            editText.setText(caption);
            updating = false;
        }
        editText.setHint(subtitle);
        setFont(editText, "", textSize * scale);
        int typeface = Typeface.NORMAL;
        if (bold && italic) {
            typeface = Typeface.BOLD_ITALIC;
        } else if (bold) {
            typeface = Typeface.BOLD;
        } else if (italic) {
            typeface = Typeface.ITALIC;
        }
        editText.setTypeface(Typeface.create(editText.getTypeface(), typeface), typeface);
        if (underline) {
            editText.setPaintFlags(editText.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        } else {
            editText.setPaintFlags(editText.getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        }
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        } else {
            editText.setFilters(new InputFilter[0]);
        }
        view.setEnabled(enabled);
        if (focus) {
            start();
        }
    }

    /**
     * Font names are asset paths; an empty or unknown name keeps the default typeface.
     */
    static void setFont(TextView textView, String fontName, float textSize) {
        if (textSize > 0.0f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (fontName != null && fontName.length() > 0) {
            try {
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), fontName));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Gives the view the focus and, for a text input, shows the keyboard.
     */
    public void start() {
        if (view == null) {
            return;
        }
        view.requestFocus();
        if (kind == 5) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(view, 0);
            }
        }
    }

    /**
     * Takes the focus away and hides the keyboard.
     */
    public void stop() {
        if (view == null) {
            return;
        }
        if (kind == 5) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        view.clearFocus();
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        container = null;
    }
}
