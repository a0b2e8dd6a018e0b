// Seen only by ARouter's annotation processor (kapt): arouter-compiler 1.5.2 looks up the old
// support library's Fragment type and fails without it. Not compiled into the app.
package android.support.v4.app;

public class Fragment {
}
