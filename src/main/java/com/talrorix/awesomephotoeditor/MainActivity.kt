/*
 * Hosts the font screen: on a fresh start it adds a MyFontFragment over the whole content area,
 * registers itself as the OK listener on each fragment that attaches, and toasts the message of
 * the TextData that OK delivers.
 */
package com.talrorix.awesomephotoeditor

import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.talrorix.awesomephotoeditor.canvas_txt.TextData
import com.talrorix.awesomephotoeditor.fragment.MyFontFragment

/**
 * Launcher: shows the font screen and toasts the message that its OK hands back.
 */
class MainActivity : FragmentActivity(), MyFontFragment.FChoosedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, so a fragment restored after recreation gets it too.
        supportFragmentManager.addFragmentOnAttachListener { _, f -> (f as MyFontFragment).initFontChoosedListener(this) }
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager brings back the existing fragment, so adding one
        // here as well would put two on screen.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, MyFontFragment()).commit()
        }
    }

    override fun onOk(td: TextData?) {
        Toast.makeText(this, td!!.message, Toast.LENGTH_SHORT).show()
    }
}
