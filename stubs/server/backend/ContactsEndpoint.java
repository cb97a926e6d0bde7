// Part of the backend stand-in (see BackendServer): the profiles of chat partners, answered from
// the server's accounts.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ContactsEndpoint {
    private ContactsEndpoint() {
    }

    static void register(BackendServer server) {
        server.route("/users/contacts", (form, session) -> {
            server.sessionAccount(session);
            Set<Integer> uids = new LinkedHashSet<>();
            for (String uid : BackendServer.required(form, "uids").split(",")) {
                try {
                    uids.add(Integer.parseInt(uid.trim()));
                } catch (NumberFormatException e) {
                    throw new BackendServer.ApiError(400, "参数 uids 格式不正确");
                }
            }
            // Accounts the server does not know are left out of the answer.
            List<Map<String, Object>> profiles = new ArrayList<>();
            for (int uid : uids) {
                BackendServer.Account account = server.accounts.get(uid);
                if (account != null) {
                    profiles.add(profile(account));
                }
            }
            return profiles;
        });
    }

    /** The public profile of an account, as IMContactTable. */
    static Map<String, Object> profile(BackendServer.Account account) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("uid", account.uid);
        profile.put("nickname", account.nickname);
        profile.put("avatarUrl", account.avatarUrl);
        profile.put("birthday", account.birthday);
        profile.put("isMember", account.isMember);
        profile.put("sex", account.sex);
        return profile;
    }
}
