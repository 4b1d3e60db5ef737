/* Stand-in server module UncleApi (see StubServer). */
package stub;

import com.google.gson.JsonObject;

public class UncleApi implements StubServer.Module {
    @Override
    public void load(StubServer s, JsonObject data) {
    }
}
