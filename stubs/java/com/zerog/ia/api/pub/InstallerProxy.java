// Stand-in for InstallAnywhere's custom code API: the host's variables as an action sees them.
package com.zerog.ia.api.pub;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstallerProxy {

    private static final Pattern VARIABLE = Pattern.compile("\\$(\\w+)\\$");

    private final Map<String, String> variables = new HashMap<String, String>();

    /** Called by the host to give the variable NAME its value. */
    public void setVariable(String name, String value) {
        variables.put(name, value);
    }

    /** Replaces every $NAME$ that has a value; the others stay as written. */
    public String substitute(String text) {
        Matcher m = VARIABLE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value = variables.get(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }
}
