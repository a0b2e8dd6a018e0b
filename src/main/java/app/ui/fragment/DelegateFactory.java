/*
 * Builds the AppCompatDelegate that an AppCompatActivity host will use.
 */
package app.ui.fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public interface DelegateFactory {
    
    AppCompatDelegate createDelegate(AppCompatActivity host);
}
