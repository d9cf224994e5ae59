/*
 * Builds the welcome screen. It inflates the layout, switches the activity window to fullscreen
 * and styles the navigation bar. Once the view exists, it records a screen view, fills a pager
 * with three fixed slides, links the dots indicator and routes the privacy policy, login and
 * register buttons to navigation actions. The binding is valid only between onCreateView and
 * onDestroyView.
 */
package com.brirelin.esim.ui.screens.intro

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.brirelin.esim.MainApplication
import com.brirelin.esim.R
import com.brirelin.esim.databinding.FragmentIntroBinding
import com.brirelin.esim.services.ScreenNames
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

class IntroFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view references
     * while it has no view.
     */
    private var _binding: FragmentIntroBinding? = null
    /**
     * This throws if it is read before onCreateView assigns _binding or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIntroBinding.inflate(inflater, container, false)

        // If the fragment is not attached to an activity, the window changes are skipped.
        activity?.apply {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // The light navigation bar flag exists only from API 26. Assigning it replaces the
            // whole systemUiVisibility value with that single flag. Older versions get a black
            // navigation bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                window.navigationBarColor = Color.BLACK
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The class's simple name is nullable, and toString turns it into a String for the call.
        MainApplication.instance.trackScreenView(
            IntroFragment::class.simpleName.toString(),
            ScreenNames.WELCOME.screenName
        )

        initIntroPage()
    }

    private fun initIntroPage() {
        setNavigationListeners()

        // The three slides are built in fixed order each time the view is created, with their text
        // read from string resources.
        val intros = ArrayList<IntroModel>()
        intros.add(
            IntroModel(
                getString(R.string.INTRO_1_TITLE),
                getString(R.string.INTRO_1_CONTENT),
                R.drawable.intro_image_0
            )
        )
        intros.add(
            IntroModel(
                getString(R.string.INTRO_2_TITLE),
                getString(R.string.INTRO_2_CONTENT),
                R.drawable.intro_image_1
            )
        )
        intros.add(
            IntroModel(
                getString(R.string.INTRO_3_TITLE),
                getString(R.string.INTRO_3_CONTENT),
                R.drawable.intro_image_2
            )
        )

        binding.introPager.adapter = IntroPagerAdapter(intros)
        // The indicator is linked after the pager has its adapter, so it has the three pages to
        // track.
        binding.dotsIndicator.setViewPager2(binding.introPager)
    }

    private fun setNavigationListeners() {
        // These method references fit View.OnClickListener, which is why the handlers take a View
        // they do not use.
        binding.btnPrivacyPolicy.setOnClickListener(this::openPrivacyPolicy)
        binding.loginBtn.setOnClickListener(this::openLogin)
        binding.registerBtn.setOnClickListener(this::openRegister)
    }

    private fun openPrivacyPolicy(view: View) {
        // Only the privacy policy route passes an argument, "where_from" set to "intro". Login and
        // register navigate with no arguments.
        val bundle = bundleOf("where_from" to "intro")
        findNavController()
            .navigate(
                R.id.privacyPolicyFragmentTransactionActionFromIntro,
                bundle
            )
    }

    private fun openRegister(view: View) {
        findNavController().navigate(R.id.registerFragmentTransactionAction, null)
    }

    private fun openLogin(view: View) {
        findNavController().navigate(R.id.loginFragmentTransactionAction, null)
    }

    /**
     * imageID holds a drawable resource id that the pager adapter passes to setImageResource.
     */
    class IntroModel(var title: String, var subtitle: String, var imageID: Int)

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
