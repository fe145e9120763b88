// Stand-in of the web page that holds the applet, and of the SCORM LMS behind it. Each call from
// the applet prints one line, which is also kept in rexistro. The LMS keeps the cmi values; with
// the system property lms naming a file, it reads them from it at start and writes them to it on
// each change, as an LMS keeps a lesson's state between two launches.

var document = { location: { href: "paxina.html" } };
var rexistro = [];

function escribe(texto) {
	rexistro.push(texto);
	print(texto);
}

function iniciaActividade() { escribe("iniciaActividade()"); }
function actualizaInfoAct(puntos, intentos, estado) {
	escribe("actualizaInfoAct(" + puntos + ", " + intentos + ", " + estado + ")");
}
function avanza() { escribe("avanza()"); }
function recarga() { escribe("recarga()"); }

// ---------- LMS ----------
var ficheiroLms = java.lang.System.getProperty("lms");
var cmi = new java.util.Properties();
if (ficheiroLms != null && new java.io.File(ficheiroLms).exists()) {
	var lector = new java.io.FileReader(ficheiroLms);
	cmi.load(lector);
	lector.close();
}

// A value never set is "".
function doLMSGetValue(nome) { return cmi.getProperty(nome, ""); }

function doLMSSetValue(nome, valor) {
	valor = String(valor);
	if (cmi.getProperty(nome) != valor) {
		cmi.setProperty(nome, valor);
		escribe("LMS " + nome + " = " + valor);
		if (ficheiroLms != null) {
			var escritor = new java.io.FileWriter(ficheiroLms);
			cmi.store(escritor, null);
			escritor.close();
		}
	}
	return "true";
}
