/*
 * Hosts the login flow by inflating the login layout and taking the navigation controller from its
 * nav host fragment, so that fragments drive the screens. Pressing back sends the whole task to
 * the background.
 */
package no.evralia.cardboard.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import no.evralia.cardboard.databinding.LoginBinding
import no.evralia.parko.fredrikstad.R

class LoginActivity : AppCompatActivity() {
    companion object {
        fun createLauncherIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }

    private lateinit var binding: LoginBinding
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast assumes the fragment with this id is a NavHostFragment, and the lookup needs
        // the content view set just above.
        navController = (supportFragmentManager.findFragmentById(R.id.login_nav_host_fragment) as NavHostFragment).navController
    }

    override fun onBackPressed() {
        moveTaskToBack(true)
    }
}
