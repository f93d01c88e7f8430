/*
 * Contract for receiving the request code, result code and returned intent of an activity launched
 * for a result.
 */
package unnamed;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
