/*
 * Builds a text-entry screen: the user types a caption, picks a font from a grid of bundled font
 * asset paths and picks a color, all shown live in a preview TextView, then presses OK to hand the
 * result to a listener. The result lives in a TextData field that outlives the view, so
 * onCreateView either creates and centres a new one or restores the editor and preview from the
 * existing one. Grid taps and the color dialog update both the preview and the TextData. The OK
 * handler copies the preview text into the TextData and passes that same instance to the listener,
 * so initFontChoosedListener has to be called before OK is pressed.
 */
package com.talrorix.awesomephotoeditor.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.talrorix.awesomephotoeditor.R
import com.talrorix.awesomephotoeditor.canvas_txt.MyFontC
import com.talrorix.awesomephotoeditor.canvas_txt.MyGVAdapter
import com.talrorix.awesomephotoeditor.canvas_txt.TextData

class MyFontFragment : Fragment(), View.OnClickListener {

    /**
     * Set through initFontChoosedListener and called only from the OK button; if it is still null,
     * OK shows a toast instead.
     */
    private var fcListener: FChoosedListener? = null
    private var et: EditText? = null
    private var tv: TextView? = null
    /**
     * Font paths relative to the assets folder; a grid position is used directly as an index into
     * this array.
     */
    private var fPathList: Array<String>? = null
    /**
     * The caption being edited; it is created once and reused when the view is recreated, so
     * earlier text, color and font come back.
     */
    private var td: TextData? = null
    private var hostActivity: Activity? = null
    private var cGAdapter: MyGVAdapter? = null

    //interface for font choose listener
    interface FChoosedListener {
        fun onOk(td: TextData?)
    }

    //fragment on create view
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val returnView = inflater.inflate(R.layout.fragment_font, container, false)

        hostActivity = activity

        fPathList = arrayOf("fontlist/MfStillKindaRidiculous.ttf", "fontlist/ahundredmiles.ttf", "fontlist/Binz.ttf", "fontlist/Blunt.ttf", "fontlist/FreeUniversal-Bold.ttf", "fontlist/gtw.ttf", "fontlist/HandTest.ttf", "fontlist/Jester.ttf", "fontlist/Semplicita_Light.otf", "fontlist/OldFolksShuffle.ttf", "fontlist/vinque.ttf", "fontlist/Primal _ream.otf", "fontlist/Junction 02.otf", "fontlist/Laine.ttf", "fontlist/NotCourierSans.otf", "fontlist/OSP-DIN.ttf", "fontlist/otfpoc.otf", "fontlist/Sofia-Regular.ttf", "fontlist/Quicksand-Regular.otf", "fontlist/Roboto-Thin.ttf", "fontlist/RomanAntique.ttf", "fontlist/SerreriaSobria.otf", "fontlist/Strato-linked.ttf", "fontlist/waltographUI.ttf", "fontlist/CaviarDreams.ttf", "fontlist/GoodDog.otf", "fontlist/Pacifico.ttf", "fontlist/Windsong.ttf", "fontlist/digiclock.ttf")

        tv = returnView.findViewById<TextView>(R.id.textview_font)
        tv!!.paintFlags = tv!!.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
        tv!!.setOnClickListener(this)

        et = returnView.findViewById<EditText>(R.id.edittext_font)
        et!!.inputType = (et!!.inputType
                or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                or InputType.TYPE_TEXT_VARIATION_FILTER)
        et!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A case-insensitive compare against the empty string is only zero for empty
                // input, so clearing the editor puts the placeholder back in the preview, and OK
                // later rejects that placeholder.
                if (s.toString().compareTo("", ignoreCase = true) != 0) {
                    tv!!.text = s.toString()
                } else {
                    tv!!.text = "Preview Text"
                }

                // Keeps the cursor at the end of the typed text.
                et!!.setSelection(et!!.text.length)
            }

            override fun afterTextChanged(s: Editable) {
                et!!.setSelection(et!!.text.length)
            }
        })

        et!!.isFocusableInTouchMode = true


        // On first creation the text is centred using the placeholder's bounds; for example, a
        // 1080 px wide screen and bounds 201 px wide give xPos = 540 - 100 = 440, since width()/2
        // is integer division.
        if (td == null) {

            val fontSize = hostActivity!!.resources.getDimension(R.dimen.myFontSize)
            td = TextData(fontSize)
            val screenWidth = resources.displayMetrics.widthPixels.toFloat()
            val screenHeight = resources.displayMetrics.heightPixels.toFloat()

            val textBounds = Rect()
            td!!.textPaint.getTextBounds("Preview Text", 0, "Preview Text".length, textBounds)

            td!!.xPos = screenWidth / 2f - textBounds.width() / 2
            td!!.yPos = screenHeight / 2f - textBounds.height() / 2

            et!!.setText("")
            tv!!.text = getString(R.string.preview_text)

        } else {
            // The placeholder message is not copied into the editor, so the editor stays empty and
            // only the preview shows it.
            if (td!!.message != "Preview Text") {
                et!!.setText(td!!.message, TextView.BufferType.EDITABLE)
            }
            tv!!.setTextColor(td!!.textPaint.color)
            tv!!.text = td!!.message

            // A null fontPath leaves the preview on its default typeface.
            if (td!!.fontPath != null) {
                val typeFace = MyFontC.getTypeface(hostActivity, td!!.fontPath)
                if (typeFace != null) {
                    tv!!.typeface = typeFace
                }

            }
        }

        val gv = returnView.findViewById<GridView>(R.id.gridview_font)
        cGAdapter = MyGVAdapter(hostActivity, R.layout.row_grid, fPathList)
        gv.adapter = cGAdapter
        gv.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // The preview changes only when a typeface comes back non-null, but setTextFont
                // below records the path either way.
                val typeFace = MyFontC.getTypeface(hostActivity, fPathList!![position])
                if (typeFace != null) {
                    tv!!.typeface = typeFace
                }

                td!!.setTextFont(fPathList!![position], hostActivity)

            }
        }

        returnView.findViewById<View>(R.id.button_text_color).setOnClickListener(this)
        returnView.findViewById<View>(R.id.button_font_ok).setOnClickListener(this)


        return returnView
    }

    fun initFontChoosedListener(l: FChoosedListener?) {
        fcListener = l
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hostActivity = activity
    }

    /**
     * One click handler serves the preview text, the OK button and the color button, told apart by
     * view id.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.textview_font) {

            et!!.requestFocusFromTouch()
            val imm = hostActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(et, 0)

            // Tapping the preview moves its text into the editor for further editing, unless it is
            // the placeholder, which is matched ignoring case.
            val s = tv!!.text.toString()
            if (s.compareTo("Preview Text", ignoreCase = true) != 0) {
                et!!.setText(s)
                et!!.setSelection(et!!.text.length)
            } else {
                et!!.setText("")
            }
            // simulate a tap so the edit text takes focus and the cursor goes to the end
            Handler().postDelayed({
                // After a 200 ms delay, a synthetic down and up pair at (0,0) is sent to the
                // editor, and then the cursor is moved to the end.
                et!!.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
                et!!.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
                et!!.setSelection(et!!.text.length)
            }, 200)

        } else if (v.id == R.id.button_font_ok) {


            // The message is taken from the preview TextView, which the watcher keeps in step with
            // the editor.
            val finalMessage = tv!!.text.toString()

            // Either the placeholder or empty text shows a centred toast and returns, leaving td
            // unchanged and not calling the listener.
            if (finalMessage.compareTo("Preview Text", ignoreCase = true) == 0 || finalMessage.length == 0) {

                if (hostActivity == null) {
                    hostActivity = activity
                }
                val toast = Toast.makeText(hostActivity, getString(R.string.canvas_text_enter_text), Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, toast.xOffset / 2, toast.yOffset / 2) //For center gravity
                toast.show()

                return
            }

            if (finalMessage.length == 0) {
                td!!.message = "Preview Text"

            } else {
                td!!.message = finalMessage
            }

            // Clearing the editor fires onTextChanged, which sets the preview to the placeholder;
            // the next line then blanks the preview, so this order leaves it empty.
            et!!.setText("")
            tv!!.text = ""

            val imm = hostActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(et!!.windowToken, 0)

            if (fcListener != null) {
                // The listener gets the same td instance this fragment keeps editing, not a copy.
                fcListener!!.onOk(td)
            } else {
                Toast.makeText(activity, "Null", Toast.LENGTH_SHORT).show()
            }

        } else if (v.id == R.id.button_text_color) {

            try {
                // Only the positive button applies a color, to both the preview and td's paint;
                // cancel and live selection change nothing, and any exception while building the
                // dialog is printed and ignored.
                ColorPickerDialogBuilder
                        .with(activity)
                        .setTitle("Choose color")
                        .initialColor(tv!!.currentTextColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener { }
                        .setPositiveButton("ok") { dialog, selectedColor, allColors ->
                            tv!!.setTextColor(selectedColor)

                            td!!.textPaint.color = selectedColor

                        }
                        .setNegativeButton("cancel") { dialog, which -> }
                        .build()
                        .show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Sets each entry of the adapter's tFList to null and then drops the list itself before the
     * fragment is destroyed.
     */
    override fun onDestroy() {

        if (cGAdapter != null) {
            if (cGAdapter!!.tFList != null) {
                val size = cGAdapter!!.tFList.size
                var k = 0
                while (k < size) {
                    cGAdapter!!.tFList[k] = null
                    k++
                }
            }
            cGAdapter!!.tFList = null
        }
        super.onDestroy()
    }

    companion object {
        private val tag = "FontFragment"
    }
}
