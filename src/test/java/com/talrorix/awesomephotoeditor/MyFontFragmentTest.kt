/*
 * Robolectric tests that drive the font screen through MainActivity the way a user would: typing
 * in the edit field, tapping the preview, picking a font in the grid, choosing a colour in the
 * picker dialog and pressing OK. The field initialisers build a fresh activity for each test and
 * take the one fragment it added. The fragment's private TextData is read to check the text, font,
 * colour and position it ends up with.
 */
package com.talrorix.awesomephotoeditor

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView

import com.flask.colorpicker.ColorPickerView
import com.talrorix.awesomephotoeditor.canvas_txt.MyFontC
import com.talrorix.awesomephotoeditor.canvas_txt.MyGVAdapter
import com.talrorix.awesomephotoeditor.canvas_txt.TextData
import com.talrorix.awesomephotoeditor.fragment.MyFontFragment

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyFontFragmentTest {

    /**
     * setup() takes the activity through create, start and resume, so the fragment and its view
     * already exist when each test starts.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val fragment = activity.supportFragmentManager.fragments[0] as MyFontFragment
    /**
     * These getters look the views up on every use, because detaching and attaching the fragment
     * replaces its view hierarchy.
     */
    private val tv get() = activity.findViewById<TextView>(R.id.textview_font)
    private val et get() = activity.findViewById<EditText>(R.id.edittext_font)
    private val grid get() = activity.findViewById<GridView>(R.id.gridview_font)
    private val keyboard get() = shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
    private val binz get() = MyFontC.getTypeface(activity, "fontlist/Binz.ttf")

    /**
     * Reads the fragment's private field named td by reflection, so renaming that field fails
     * every test that uses it.
     */
    private fun td() = MyFontFragment::class.java.getDeclaredField("td").apply { isAccessible = true }.get(fragment) as TextData

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    private fun pickColour(swatch: Int, button: Int) {
        click(R.id.button_text_color)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val picker = shadowOf(dialog).view as ColorPickerView
        // The dialog must open on the colour that the preview already shows.
        assertEquals(tv.currentTextColor, picker.selectedColor)
        (picker.getChildAt(1) as ViewGroup).getChildAt(swatch).performClick()
        dialog.getButton(button).performClick()
        // The button's dismissal is posted to the main looper, so the looper is run before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun opensFontScreen() {
        assertEquals("Preview Text", tv.text.toString())
        assertEquals("", et.text.toString())
        // 29 is the number of font paths in the grid, and position 2 must be Binz.ttf, so changing
        // the font list changes these numbers.
        assertEquals(29, grid.adapter.count)
        val cell = grid.adapter.getView(2, null, grid) as TextView
        assertEquals("Binz", cell.text.toString())
        assertNotNull(binz)
        // The same object, not just an equal one: the cell's typeface and this one both come from
        // MyFontC's cache.
        assertSame(binz, cell.typeface)
        assertNotNull(activity.findViewById(R.id.button_text_color))
        assertNotNull(activity.findViewById(R.id.button_font_ok))
    }

    @Test
    fun typingMirrorsIntoPreview() {
        et.setText("Hello")
        assertEquals("Hello", tv.text.toString())
        et.setText("")
        // Emptying the field brings the placeholder back rather than leaving the preview blank.
        assertEquals("Preview Text", tv.text.toString())
    }

    @Test
    fun tappingPreviewEditsItsText() {
        et.setText("Hello")
        tv.performClick()
        assertTrue(et.isFocused)
        assertTrue(keyboard.isSoftInputVisible)
        assertEquals("Hello", et.text.toString())
        // The cursor goes to the end of the text: 5 is the length of Hello.
        assertEquals(5, et.selectionStart)
        et.setText("")
        tv.performClick()
        // A tap while the preview shows the placeholder does not copy Preview Text into the field.
        assertEquals("", et.text.toString())
    }

    @Test
    fun pickingFontSetsTypeface() {
        // Position 2 and id 2 select Binz.ttf, as in opensFontScreen.
        grid.performItemClick(null, 2, 2)
        assertSame(binz, tv.typeface)
        assertEquals("fontlist/Binz.ttf", td().fontPath)
        assertSame(binz, td().textPaint.typeface)
    }

    @Test
    fun pickingColourColoursPreviewAndOkCancelDecides() {
        val before = tv.currentTextColor
        val paintBefore = td().textPaint.color
        // A swatch is tapped before Cancel, yet neither the preview nor the paint may keep its
        // colour.
        pickColour(4, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(before, tv.currentTextColor)
        assertEquals(paintBefore, td().textPaint.color)
        pickColour(4, DialogInterface.BUTTON_POSITIVE)
        val picked = Color.HSVToColor(floatArrayOf(120f, 1f, 1f))
        assertEquals(picked, tv.currentTextColor)
        assertEquals(picked, td().textPaint.color)
    }

    @Test
    fun okDeliversTextOnlyWhenThereIsSome() {
        // With an empty field, OK delivers nothing and only toasts the enter-text prompt.
        click(R.id.button_font_ok)
        assertEquals(activity.getString(R.string.canvas_text_enter_text), ShadowToast.getTextOfLatestToast())
        et.setText("Hello")
        tv.performClick()
        click(R.id.button_font_ok)
        assertEquals("Hello", ShadowToast.getTextOfLatestToast())
        assertEquals("Hello", td().message)
        // After delivery the field and the preview are both left empty, without the placeholder,
        // and the keyboard is closed.
        assertEquals("", et.text.toString())
        assertEquals("", tv.text.toString())
        assertFalse(keyboard.isSoftInputVisible)
        click(R.id.button_font_ok)
        assertEquals(activity.getString(R.string.canvas_text_enter_text), ShadowToast.getTextOfLatestToast())
        // Three toasts: the prompt, the delivered message and the prompt again, since the emptied
        // field counts as no text.
        assertEquals(3, ShadowToast.shownToastCount())
    }

    @Test
    fun okWithoutListenerShowsNull() {
        fragment.initFontChoosedListener(null)
        et.setText("Hello")
        click(R.id.button_font_ok)
        // Without a listener, OK still runs but toasts Null instead of the message.
        assertEquals("Null", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun comingBackRestoresTextData() {
        val fm = activity.supportFragmentManager
        // Detaching and attaching before any OK must bring back an untouched screen.
        fm.beginTransaction().detach(fragment).attach(fragment).commitNow()
        assertEquals("", et.text.toString())
        assertEquals("Preview Text", tv.text.toString())
        grid.performItemClick(null, 2, 2)
        et.setText("Hello")
        click(R.id.button_font_ok)
        // The paint is changed without touching the view, so the colour check below shows that the
        // rebuilt preview takes its colour from TextData.
        td().textPaint.color = Color.RED
        fm.beginTransaction().detach(fragment).commitNow()
        fm.beginTransaction().attach(fragment).commitNow()
        // The rebuilt screen shows the delivered message in both views, although OK had emptied
        // them.
        assertEquals("Hello", et.text.toString())
        assertEquals("Hello", tv.text.toString())
        assertEquals(Color.RED, tv.currentTextColor)
        assertSame(binz, tv.typeface)
    }

    @Test
    fun textDataIsSizedAndCentred() {
        val td = td()
        assertEquals(activity.resources.getDimension(R.dimen.myFontSize), td.textPaint.textSize)
        val bounds = Rect()
        // 12 is the length of Preview Text, so the position is measured for the placeholder
        // message.
        td.textPaint.getTextBounds("Preview Text", 0, 12, bounds)
        val screen = activity.resources.displayMetrics
        // bounds.width() / 2 is Int division, so an odd width such as 101 subtracts 50, and the
        // fragment's value has to match exactly.
        assertEquals(screen.widthPixels / 2f - bounds.width() / 2, td.xPos)
        assertEquals(screen.heightPixels / 2f - bounds.height() / 2, td.yPos)
    }

    @Test
    fun destroyLetsGoOfFonts() {
        val adapter = grid.adapter as MyGVAdapter
        val fonts = adapter.tFList
        // The list is kept from before destroy, because onDestroy must both set each entry to null
        // and set the field itself to null.
        controller.destroy()
        assertTrue(fonts.all { it == null })
        assertNull(adapter.tFList)
    }

    @Test
    fun fontLoaderCachesAndGivesNullForMissingAsset() {
        // A missing asset gives null, and two loads of one path give the very same cached object.
        assertNull(MyFontC.getTypeface(activity, "fontlist/missing.ttf"))
        assertSame(MyFontC.getTypeface(activity, "fontlist/Laine.ttf"), MyFontC.getTypeface(activity, "fontlist/Laine.ttf"))
    }
}
