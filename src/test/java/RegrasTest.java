/*
 * Tests the rules of ArdoraPanel through the shared host helpers. Each test opens the applet with
 * a chosen LMS record and replay flags, sets fields on the event thread, drives it with clicks and
 * waits, then checks the game mode, the counters and the LMS values. lePanelPuntos instead builds
 * a second copy of the class in its own loader and reads its fields by reflection, because that
 * copy's class is not the ArdoraPanel this test is compiled against.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The rules that the jobs rest on: the PanelPuntos parsing, the attempts limit, the time-out
 * modes and the SCORM launch branches.
 */
public class RegrasTest extends Anfitrion {

	// repiteFeita and repiteErro are FacerSiFeita 0 and FacerSiErro 0: play again after completed
	// or failed.
	void abre(String lmsInicial, boolean repiteFeita, boolean repiteErro) throws Exception {
		// The flags are set after super.cargaParametros(), so they replace whatever the
		// configuration gave for FacerSiFeita and FacerSiErro.
		abre(new ArdoraPanel() {
			public void cargaParametros() {
				super.cargaParametros();
				facerSiFeitaScorm = repiteFeita;
				facerSiErroScorm = repiteErro;
			}
		}, lmsInicial);
	}

	// The applet's class loaded again, so that it reads this text as its parametros.cfg.
	@Test
	public void lePanelPuntos() throws Exception {
		// This first applet only gives the host window that serves as stub for the second copy.
		abre("", true, true);
		// Each brace group is split on #: X 60 and 300, Y 80 and 60, words Casa and Sol, so two
		// points are expected.
		byte[] cfg = ("charset=UTF-8\nPanelPuntos               {60##300#}{80##60#}{#Casa##Sol#};\n").getBytes("UTF-8");
		URL clases = ArdoraPanel.class.getProtectionDomain().getCodeSource().getLocation();
		// With a null parent the classes are defined again from the classes folder instead of
		// being delegated, and only the name parametros.cfg is answered with the bytes above.
		Class<?> clase = new URLClassLoader(new URL[] { clases }, null) {
			public InputStream getResourceAsStream(String nome) {
				return nome.equals("parametros.cfg") ? new ByteArrayInputStream(cfg) : super.getResourceAsStream(nome);
			}
		}.loadClass("ArdoraPanel");
		Applet outro = (Applet) clase.getDeclaredConstructor().newInstance();
		outro.setStub(visor);
		outro.init();
		assertEquals(2, campo(outro, "indicePuntos"));
		assertArrayEquals(new int[] { 60, 300 }, Arrays.copyOf((int[]) campo(outro, "coorX"), 2));
		assertArrayEquals(new int[] { 80, 60 }, Arrays.copyOf((int[]) campo(outro, "coorY"), 2));
		// Copying three slots checks that the slot after the last word stays null.
		assertArrayEquals(new String[] { "Casa", "Sol", null }, Arrays.copyOf((String[]) campo(outro, "palabras"), 3));
	}

	/**
	 * getDeclaredField looks only in the object's own class, so a field declared in a superclass
	 * would not be found.
	 */
	static Object campo(Object obxecto, String nome) throws Exception {
		Field campo = obxecto.getClass().getDeclaredField(nome);
		campo.setAccessible(true);
		return campo.get(obxecto);
	}

	@Test
	public void semRematarIntentosNonRemata() throws Exception {
		abre("", true, true);
		// With both limits at 0, wrong answers keep counting without ending the game.
		SwingUtilities.invokeAndWait(() -> { a.esperaMensaxe = 2; a.rematarIntentos = 0; a.maxIntentos = 0; });
		comeza(a);
		// Index 1 when the asked point is 0, otherwise 0, so the click never names the asked
		// point.
		int mal = a.escollido == 0 ? 1 : 0;
		for (int i = 1; i <= 2; i++) {
			palabra(a, mal);
			// rato waits for the press handler, so the mode can be read at once; the return to 0
			// comes only after the message time.
			assertEquals(1, a.modoXogo);
			agardaModo(a, 0);
			assertEquals(i, a.intentos);
		}
	}

	@Test
	public void modosDeTempo() throws Exception {
		// 1: a mensaxe, e o tempo volve a comezar.
		abre("", true, true);
		// Three units of time run out at once; tempo later passing 500 shows the clock was set
		// afresh rather than left at 3.
		SwingUtilities.invokeAndWait(() -> { a.esperaMensaxe = 2; a.tempo = 3; a.modoTempo = 1; });
		comeza(a);
		agarda(() -> rexistro().endsWith("recarga()"));
		agardaModo(a, 0);
		assertEquals("incomplete", lms("cmi.core.lesson_status"));
		agarda(() -> a.tempo > 500);

		// 2: a solucion, a mensaxe, e remata.
		abre("", true, true);
		// A message time of 10 keeps mode 5 up long enough to see all four answers marked SI
		// before mode 9.
		SwingUtilities.invokeAndWait(() -> { a.esperaMensaxe = 10; a.tempo = 3; a.modoTempo = 2; });
		comeza(a);
		agardaModo(a, 5);
		agarda(() -> Arrays.asList(a.acertadas).subList(0, 4).equals(Arrays.asList("SI", "SI", "SI", "SI")));
		assertEquals(5, a.modoXogo);
		agardaModo(a, 9);
		assertEquals("failed", lms("cmi.core.lesson_status"));
		assertEquals("time", lms("cmi.core.lesson_location"));
	}

	@Test
	public void relanzamentosScorm() throws Exception {
		// Saved records: completed with 80, and failed with 40 by time; the attempts record is the
		// same with location attempted.
		String feita = "cmi.setProperty('cmi.core.lesson_status', 'completed'); cmi.setProperty('cmi.core.score.raw', '80');";
		String tempo = "cmi.setProperty('cmi.core.lesson_status', 'failed'); cmi.setProperty('cmi.core.score.raw', '40');"
				+ "cmi.setProperty('cmi.core.lesson_location', 'time');";
		String intentos = tempo.replace("'time'", "'attempted'");

		// FacerSiFeita 0: a nota volve a 0 e xogase de novo.
		abre(feita, true, true);
		// 500 is the start panel waiting, so the game is played again.
		assertEquals(500, a.modoXogo);
		assertEquals("0", lms("cmi.core.score.raw"));
		assertEquals("completed", lms("cmi.core.lesson_status"));

		// FacerSiErro 1: amosase o resultado gardado.
		abre(tempo, true, false);
		assertEquals(3, a.modoXogo);
		assertEquals(40, a.puntuacionTotal, 0);
		abre(intentos, true, false);
		assertEquals(1, a.modoXogo);
		// A record failed by attempts comes back with intentos at 999 and the saved score.
		assertEquals(999, a.intentos);
		assertEquals(40, a.puntuacionTotal, 0);

		// FacerSiErro 0: a nota volve a 0.
		abre(intentos, true, true);
		assertEquals(500, a.modoXogo);
		assertEquals("0", lms("cmi.core.score.raw"));
	}
}
