// Stand-in of the browser's LiveConnect (netscape.javascript.JSObject of the Java plug-in). The
// page that holds the applet is the script paxina.js, run in Nashorn through javax.script. Only the
// members that the applet calls are here.
package netscape.javascript;

import java.applet.Applet;
import java.io.InputStreamReader;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class JSObject {

	static ScriptEngine paxina; // unha soa paxina para todo o programa
	Bindings obxecto;

	JSObject(Bindings obxecto) {
		this.obxecto = obxecto;
	}

	// The window of the page. The page is loaded on the first call.
	public static synchronized JSObject getWindow(Applet applet) {
		// The applet argument is ignored here. The plug-in uses it to find the applet's page.
		try {
			if (paxina == null) {
				paxina = new ScriptEngineManager().getEngineByName("nashorn");
				paxina.eval(new InputStreamReader(JSObject.class.getResourceAsStream("/paxina.js"), "UTF-8"));
			}
			return new JSObject((Bindings) paxina.eval("this"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Object eval(String codigo) {
		synchronized (JSObject.class) {
			try {
				return paxina.eval(codigo);
			} catch (ScriptException e) {
				throw new RuntimeException(e);
			}
		}
	}

	// A script object comes back as a JSObject, any other value as it is.
	public Object getMember(String nome) {
		Object valor = obxecto.get(nome);
		return valor instanceof Bindings ? new JSObject((Bindings) valor) : valor;
	}
}
