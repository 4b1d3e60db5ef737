/* Stand-in server module MainApi (see StubServer). */
package stub;

import com.google.gson.JsonObject;

public class MainApi implements StubServer.Module {
    @Override
    public void load(StubServer s, JsonObject data) {
    }
}
