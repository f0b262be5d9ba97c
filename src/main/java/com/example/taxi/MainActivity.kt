/*
 * Shows FirstFragment as the activity's whole content and creates nothing else.
 */
package com.example.taxi

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.example.taxi.fragment.FirstFragment

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second one, which the test's fragments.single()
        // would reject.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, FirstFragment()).commit()
        }
    }
}
