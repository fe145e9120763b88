import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import netscape.javascript.JSObject;

public class ArdoraPanel extends JApplet implements Runnable {
	
	// ---------	INICIO VARIABLES PARA SCORM/SENCILLO ---------			
	boolean ActScorm = false;
	double sumaScorm = 0;
	double quitaScorm = 0;
	double puntuacionTotal = 0;
	boolean facerSiFeitaScorm = true;
	boolean benPtosScorm = true;
	double benPuntuaScorm = 0;
	boolean facerSiErroScorm = true;
	boolean malPtosScorm = true;
	String fun;
	// ---------  FIN VARIABLES PARA SCORM/SENCILLO  ---------
		
	String estado = ""; // cadena donde se guarda el estado
	
	int delay; 			
	int frame = 0; 		// numero de frame actual
	int[] coorX, coorY; 	// vector coordenadas espacio
	String[] palabras; 		// vector cadena palabras
	String[] acertadas; 		// vector cadenas SI o NON si acertadas
	int puntoActivo = 0; 	// Area coordenadas activa
	int indiceCor = 0;
	int tempo = 325;
	int intentos = 0;
	int acertos = 0;
	int modoTempo;
	int modoIntentos;
	int limiteIntentos = 0;
	boolean controloTempo = true; // Panel Tempo activo ou non
	int indicePuntos = 0;
	
	Image offImage; // superficie de fondo
	Image Ima01; // imaxe da actividade
	Graphics offGraphics; // contexto para fondo
	Thread animator; // fio da animacion
	
	int proba = 0;
	int profundidade = 0;
	int escollido; // palabra que se muestra (escollida de la lista palabras)

	// Dimensions del local do applet.
	static int anchoPantalla = 700;
	static int altoPantalla = 350;
	
	// --------------- VARIABLES DE COR --------------
	int fondoR;
	int fondoG;
	int fondoB;
	int seleccionR;
	int seleccionG;
	int seleccionB;
	int botonR;
	int botonG;
	int botonB;
	int fonteR;
	int fonteG;
	int fonteB;
	// -------------  FIN VARIABLES DE COR -------------
	
	
	// -------------  VARIABLES DE COR  - ALTERNATIVA -----------
	Color colorFondo;
	Color colorSeleccion;
	Color colorBoton;
	Color colorFonte;
	// ----------- FIN VARIABLES DE COR - ALTERNATIVA ----------
	
	// ---------------- VARIABLES DO TEXTO -------------------------
  int tamaFonteAct; // Tamaño de fonte
  int tamaFonteMen; // Tamaño da fonte de mensaxes.

	String EtempoKO; // Mensaxe de erro - tempo esgotado
	String EintentosMen; // Mensaxe de erro - intentos esgotados

	String Merro1; // Mensaxe de error no intento.

	String urlFelicitacion; // Enderezo ao que dirixirse-lo usuario en caso de FELICITACION
	String urlTempo; // Enderezo ao que dirixirse-lo usuario en caso de TEMEPO ESGOTADO
	String urlErro; // Enderezo ao que dirixirse-lo usuario en caso de ERRO
	String urlIntentos; // Enderezo ao que dirixirse-lo usuario en caso de INTENTOS ESGOTADOS

	int destinoFelicitacion; // Onde se dirixe-lo usuario para a solucion correcta: 0 ->_blank 1 ->self 2 -> parent
	int destinoTempo; // Onde se dirixe-lo usuario para a saida por tempo: 0 ->_blank 1 ->self 2 -> parent
	int destinoErro; // Onde se dirixe-lo usuario para a saida por erro: 0 ->_blank 1 ->self 2 -> parent
	int destinoIntentos; // Onde se dirixe-lo usuario para a saida por intentos: 0 ->_blank 1 ->self 2 -> parent

	String Epalabras; // Etiqueta intro de palabras.
	String Edefinicions; // Etiqueta intro de definicions.
	String Eresumo; // Etiqueta intro de resumo.
	String Etempo; // Etiqueta intro de tempo.
	String Eintentos; // Etiqueta intro de intentos.
	String Eacertos; // Etiqueta intro de acertos.
	String Emensaxe; // Etiqueta intro de mensaxe.
	String Eaceptar; // Etiqueta intro na opcion aceptar de resumo
	String Ecorrecto; // Etiqueta de correcto.

	int rematarIntentos; // 1->rematar ao chegar a maxIntentos	0->non rematas
	int tempoInicial; // Tempo inicial da execu??
	int bonificacion; // Tempo que se engade ao facer unha correspondencia.
	boolean porResumo = false; // Amosamos o resumo final?

	// ----------------- FIN VARIABLES DEL TEXTO --------------	
	
	
	int ModoSolucion; // Modo de solucion (Completa1Metodo)
	int maxIntentos; // Numero maximo de intentos autorizados antes de saltar a outra web
	int modoXogo = 500; // Que se fai na pantalla 500-> inicializacion 0->xogo 1->erro 2->correcto 3,4,5->tempo esgotado 9->fin
	int sistemaSolucion = 0; 	// 0->solucion deseleccionada	 1->solucion seleccionada
	int retardo = 0; // tempo de espera 
	int espera = 30; // usado para aplicar un retardo ao mostrar mensaxes.

	int marxeD = 630; // Marxe dereita dos paineis
	
	int fonteAct = 16; // Tamaño de fonte
	int anchoBoton = 10; // Ancho do botón de palabras
	double tempoInicio = System.currentTimeMillis(); // Momento en que comen?a-lo xogo
	boolean tenCores = false; // Definidas as cores en parametros.cfg?
	int esperaMensaxe = 0; // tempo que aparecen as mensaxes de erro e felicitacions
	
	String felicitacionAudio = ""; 
	String tempoAudio = "";
	String intentosAudio = "";
	String erroAudio = "";
	String NomeArquivoGrafico = "";
	
  // -------- CORES DOS PUNTOS E PALABRAS -------
	Color resalte;
	Color cor1, cor2;
	// ------ FIN CORES DOS PUNTOS E PALABRAS -----
	
	JPanel Base;
	
	protected static final Cursor CURSOR_HAND = new Cursor(Cursor.HAND_CURSOR);
	protected static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);
	
	int ponInicio = 0;
	int botonComenzar = 0;
	String etiquetaComenzar;
	
	// Ultimo modoXogo notificado, para actualizar a informacion en Javascript cando cambia
	int modoXogoAntiguo = 0;

	// Controla si hai que avisar a Javascript da inicializacion e do estado para a avaliacion
	boolean haiAvaliacion = false;
	
	public void init(){
		
		System.gc();
		System.runFinalization();
		
		Etempo = ""; Eintentos = ""; Emensaxe = ""; Eaceptar = "";	Eacertos = ""; Ecorrecto = ""; EtempoKO = "";
		EintentosMen = ""; Merro1 = ""; urlFelicitacion = ""; urlTempo = ""; urlErro = ""; urlIntentos = "";
		tamaFonteMen=18; tempoInicial=360; bonificacion=30;
		// Fixed at 16 slots. The PanelPuntos parser writes into them without a bound check.
		coorX = new int[16]; coorY = new int[16]; palabras = new String[16]; acertadas = new String[16];
		
		cargaParametros();
		
		// This must come after cargaParametros, since PantaX and PantaY replace the static screen
		// size used here and by the off-screen image.
		this.resize(anchoPantalla, altoPantalla);
		offImage = this.createImage(anchoPantalla, altoPantalla);
		
		getContentPane().setLayout(null);
		Base = new JPanel();
		getContentPane().setLayout(null);
		this.setBackground(new Color(255, 255, 255));
		this.setForeground(new Color(0, 0, 0));
		Base.setLayout(null);
		Base.setBackground(new Color(255, 255, 255));
		Base.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
		Base.setForeground(new Color(0, 0, 0));	
		Base.setFont(new Font("Arial", Font.PLAIN, 10));
		Base.setOpaque(false);
		Base.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				pulsaRato(evt);
			}
		});
		Base.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				moveRato(evt);
			}
		});
		getContentPane().add(Base);
		Base.setBounds(0, 0, anchoPantalla, altoPantalla);
		Font fonteTemporal = new Font("Arial", Font.PLAIN, fonteAct);
		// anchoBoton grows to the widest word at fonteAct, and 10 is its minimum. Clicks, cursor
		// and drawing all share this width.
		for(int i=0;i<indicePuntos;i++) 
			if(this.getFontMetrics(fonteTemporal).stringWidth(palabras[i])>anchoBoton)
				anchoBoton = this.getFontMetrics(fonteTemporal).stringWidth(palabras[i]);
		
		// The page must define iniciaActividade() when AutoAvaliacion is on.
		if(this.haiAvaliacion){ // Como existe avaliacion chama-lo javascript
			JSObject win = JSObject.getWindow(this);
			win.eval("iniciaActividade()");
		}
			
		// Restores state from the LMS. A completed lesson either keeps its stored score and goes
		// straight to the success state (FacerSiFeita 1) or is reset to 0. A failed lesson is
		// handled the same way, based on FacerSiErro. Anything else is treated as a first run.
		if (this.ActScorm){
			
			JSObject win = JSObject.getWindow(this);

			// cmi.core.exit is cleared on every launch.
			fun="\"cmi.core.exit\", \"\"";
			win.eval("doLMSSetValue(" + fun + ")");

			if((win.eval("doLMSGetValue(\"cmi.core.lesson_status\")")).toString().equals("completed")){	
				// Se xa rematou a actividade e temos SCORM
				if (!this.facerSiFeitaScorm){ // Se nos deben manter a mesma nota non preguntamos nada e quedamos no panel de puntuacion
					fun="\"cmi.core.score.raw\"";
					// The LMS must hold a numeric score here, because parseDouble throws on an
					// empty or non-numeric value.
					this.puntuacionTotal=Double.parseDouble((win.eval("doLMSGetValue(" + fun + ")")).toString());
					modoXogo=2;
				} else { // Se nos deben gardar a nota por defecto substituimos o que hai por un 0
					this.puntuacionTotal=0;
					fun="\"cmi.core.score.raw\", 0";
					win.eval("doLMSSetValue(" + fun + ")");
				}
			} else { // Senon mirar se chegou a rematar o tempo ou os intentos
				if ((win.eval("doLMSGetValue(\"cmi.core.lesson_status\")")).toString().equals("failed")){
					// lesson_location tells the two failures apart. Timeouts write "time" (modes 3
					// and 5) and the attempts limit writes "attempted" (mode 1).
					if((win.eval("doLMSGetValue(\"cmi.core.lesson_location\")")).toString().equals("time")){
						// Se chegou a rematar o tempo comprobar se se pode volver facer
						if (!this.facerSiErroScorm){
							fun="\"cmi.core.score.raw\"";
							this.puntuacionTotal= Double.parseDouble((win.eval("doLMSGetValue(" + fun + ")")).toString());
							modoXogo=3;
						} else {
							this.puntuacionTotal=0;
							fun="\"cmi.core.score.raw\", 0";
							win.eval("doLMSSetValue(" + fun + ")");
						}				
					} else {
						// Se chegou a rematar os intentos comprobar se se pode volver facer
						if (!this.facerSiErroScorm){
							fun="\"cmi.core.score.raw\"";
							this.puntuacionTotal= Double.parseDouble((win.eval("doLMSGetValue(" + fun + ")")).toString());
							// 999 sits above maxIntentos for any limit under 999, so the error
							// screen takes the attempts-exhausted branch when rematarIntentos is
							// 1.
							this.intentos=999;
							this.retardo=0;
							modoXogo=1;
						} else {
							this.puntuacionTotal=0;
							fun="\"cmi.core.score.raw\", 0";
							win.eval("doLMSSetValue(" + fun + ")");
						}
					}
				} else { // Actividade sen facer: estado inicial
					// First run: blank location, status "incomplete", score 0.
					fun="\"cmi.core.lesson_location\", \" \"";
					win.eval("doLMSSetValue(" + fun + ")");
					fun="\"cmi.core.lesson_status\", \"incomplete\"";
					win.eval("doLMSSetValue(" + fun + ")");
					this.puntuacionTotal=0;
					fun="\"cmi.core.score.raw\", 0";
					win.eval("doLMSSetValue(" + fun + ")");
				}
			}
	  } // Fin ActScorm caso de execucion normal
	
	} // Fin init
	

	/**
	 * Each line is a key followed by its value from column 26. Most values drop the last character
	 * of the line. Resumo keeps the rest of the line whole. Keys are checked independently, so a
	 * later line overrides an earlier one; maxIntentos and EditIntentos both set the same field.
	 */
	public void cargaParametros(){
		int i=0;
		String charset="";
	
		try {
			// A primeira liña de parametros.cfg indica a codificacion do resto do ficheiro
 
			InputStream myParams = ArdoraPanel.class.getResourceAsStream("parametros.cfg"); 
			BufferedReader brParams = new BufferedReader(new InputStreamReader (myParams));
			String primeira = brParams.readLine();
			brParams.close();
			// The first line of parametros.cfg names the charset of the whole file: everything
			// from character 8 on, trimmed, is the charset name. The file is then opened a second
			// time with that charset, so a wrong name here makes every value below unreadable.
			charset = primeira.substring(8, primeira.length()).trim();
			
		}catch(IOException ex) {
			System.out.print(ex + "Erro Cargando Charset");
		}

	
		try {
			InputStream myParams = ArdoraPanel.class.getResourceAsStream("parametros.cfg");

			BufferedReader theLine = new BufferedReader(new InputStreamReader (myParams, charset));
			String li;
			while ((li = theLine.readLine()) != null){
				li.trim();

				if (li.startsWith("AutoAvaliacion ")) {
					if(li.charAt(26)=='0') this.haiAvaliacion=false;
					if(li.charAt(26)=='1') this.haiAvaliacion=true;
				}
				
				if (li.startsWith("ComboCor1 ")) {
					if(li.charAt(26)=='-') this.cor1=Color.blue;
					if(li.charAt(26)=='0') this.cor1=Color.white;
					if(li.charAt(26)=='1') this.cor1=Color.blue;
					if(li.charAt(26)=='2') this.cor1=Color.yellow;
					if(li.charAt(26)=='3') this.cor1=Color.black;
					if(li.charAt(26)=='4') this.cor1=Color.pink;
					if(li.charAt(26)=='5') this.cor1=Color.orange;
					if(li.charAt(26)=='6') this.cor1=Color.cyan;
					if(li.charAt(26)=='7') this.cor1=Color.gray;
					if(li.charAt(26)=='8') this.cor1=Color.green;
				}
				
				if (li.startsWith("ComboCor2 ")) {
					if(li.charAt(26)=='-') this.cor2=Color.yellow;
					if(li.charAt(26)=='0') this.cor2=Color.white;
					if(li.charAt(26)=='1') this.cor2=Color.blue;
					if(li.charAt(26)=='2') this.cor2=Color.yellow;
					if(li.charAt(26)=='3') this.cor2=Color.black;
					if(li.charAt(26)=='4') this.cor2=Color.pink;
					if(li.charAt(26)=='5') this.cor2=Color.orange;
					if(li.charAt(26)=='6') this.cor2=Color.cyan;
					if(li.charAt(26)=='7') this.cor2=Color.gray;
					if(li.charAt(26)=='8') this.cor2=Color.green;
				}	
				
				// The PanelPuntos value starts at column 27. It holds x values each ending in '#'
				// up to '}', then two characters are skipped and y values follow in the same form.
				// After two more characters, the text up to the first '#' is skipped and words
				// follow, each ending in '#', up to '}'. Example: "120#45#}" gives coorX {120,
				// 45}. An empty field between two '#' adds nothing.
				if (li.startsWith("PanelPuntos ")) {
					i=27; String aux3=""; 
					// Sacar os puntos con coordenadas x
					while (li.charAt(i)!='}') {
						while (li.charAt(i)!='#') {
							aux3 +=  li.charAt(i);
							i++;
						}
						if (aux3!=""){ 
							coorX[indicePuntos]=Integer.valueOf(aux3);
							indicePuntos++;
							aux3="";
						}
						i++;
					}
					
					// Sacar os puntos con coordenadas y
					i+=2; aux3=""; indicePuntos = 0; 

					while (li.charAt(i)!='}') {
						while(li.charAt(i)!='#') {
							aux3 +=  li.charAt(i);
							i++;
						}
						if(aux3!="") { 
							this.coorY[indicePuntos]=Integer.valueOf(aux3); indicePuntos++; aux3="";
						}
						i++;
					}
					
					// Saltar o corchete
					i+=2;					
					// Primeira palabra
					aux3 = ""; indicePuntos = 0; 
					while (li.charAt(i)!='#')i++;
					i++;
					// Sacar as palabras
					while (li.charAt(i)!='}') {
						while (li.charAt(i)!='#') {
							aux3 +=  li.charAt(i); i++;
						}
						if (aux3!="") {
							this.palabras[indicePuntos]=aux3;
							this.acertadas[indicePuntos] = "NON"; 
							indicePuntos++;
							aux3 = "";
						}
						i++;
					}// Saida no fin da lista
				}
				
				// This runs for every line, so the value kept is the one drawn after the last
				// line. By then indicePuntos is final, and the index lies in [0, indicePuntos).
				escollido = (int)(Math.random() * indicePuntos);
				
				if (li.startsWith("FondoR ")) {
					this.tenCores=true;
					fondoR=Integer.parseInt(li.substring(26, li.length()-1 ));
				}
	
				if (li.startsWith("FondoG ")) {
					fondoG=Integer.parseInt(li.substring(26, li.length()-1 ));
				}
				if (li.startsWith("FondoB ")) {
					fondoB=Integer.parseInt(li.substring(26, li.length()-1 ));
				}
				if (li.startsWith("SeleccionR ")) {
					seleccionR=Integer.parseInt(li.substring(26, li.length()-1 ));
				}
				if (li.startsWith("SeleccionG ")) {
					seleccionG=Integer.parseInt(li.substring(26, li.length()-1 ));
				}
				if (li.startsWith("SeleccionB ")) {
					seleccionB=Integer.parseInt(li.substring(26, li.length()-1 ));
				}
			if (li.startsWith("BotonR ")) {
					botonR=Integer.parseInt(li.substring(26, li.length()-1 ));
				}
			if (li.startsWith("BotonG ")) {
					botonG=Integer.parseInt(li.substring(26, li.length()-1 ));
				}
			if (li.startsWith("BotonB ")) {
					botonB=Integer.parseInt(li.substring(26, li.length()-1 ));
				}
			
			if (li.startsWith("FonteR ")) {
					fonteR=Integer.parseInt(li.substring(26, li.length()-1 ));
				}
			
			if (li.startsWith("FonteG ")) {
				fonteG=Integer.parseInt(li.substring(26, li.length()-1 ));
			}
		if (li.startsWith("FonteB ")) {
				fonteB=Integer.parseInt(li.substring(26, li.length()-1 ));
			}
				/* ------------------------- Parametros ASOCIADOS A SCORM -------------------------*/
			if (li.startsWith("CheckScorm ")) {
				this.ActScorm=false;
				if (li.charAt(26)=='1') this.ActScorm = true;
			}			
			
			if(li.startsWith("FacerSiFeita ")){
				this.facerSiFeitaScorm=true;
				if (li.charAt(26)=='1')
						this.facerSiFeitaScorm=false;
			}

			if(li.startsWith("SumaPun ")) {
				this.sumaScorm=Double.parseDouble(li.substring(26, li.length()-1 ));
			}				
			
			if(li.startsWith("QuitaPun ")) {
				this.quitaScorm=Double.parseDouble(li.substring(26, li.length()-1 ));
			}	
		
			if(li.startsWith("FacerSiErro ")){
				this.facerSiErroScorm=true;
				if (li.charAt(26)=='1')
						this.facerSiErroScorm=false;
			}			
			
			if(li.startsWith("SCORMBen_ptos ")){
				this.benPtosScorm=true;
				if (li.charAt(26)=='1')
						this.benPtosScorm=false;
			}	

			if(li.startsWith("SCORMB_puntuacion ")) {
				this.benPuntuaScorm=Double.parseDouble(li.substring(26, li.length()-1 ));
			}
			
			if(li.startsWith("SCORMMal_ptos ")){
				this.malPtosScorm=true;
				if (li.charAt(26)=='1')
						this.malPtosScorm=false;
			}
			/* ------------------------- FIN Parametros ASOCIADOS A SCORM -------------------------*/
			
			if (li.startsWith("tamaAct ")) {// Mantense o tama?o tal cal era no panel de actividades.
				// Size is 10 plus twice the single digit at column 26. Digit 3 gives 16.
				this.tamaFonteAct=10+2*Integer.parseInt(li.substring(26, 27)); }
			if (li.startsWith("fonteAct ")) {
				this.fonteAct=10+2*Integer.parseInt(li.substring(26, 27)); }
			if (li.startsWith("tamaMensaxe ")) {
				this.tamaFonteMen=10+2*Integer.parseInt(li.substring(26, 27)); }

			if (li.startsWith("NomeArquivo ")) {
				this.NomeArquivoGrafico = li.substring(26, li.length()-1);
			}
					
			if (li.startsWith("MensaxeFelicitacion ")) {
				this.Ecorrecto = li.substring(26, li.length()-1 );
			}
			if (li.startsWith("MensaxeTempo ")) {
				this.EtempoKO = li.substring(26, li.length()-1 );
			}
			if (li.startsWith("MensaxeIntentos ")) {
				this.EintentosMen = li.substring(26, li.length()-1);
			}
			if (li.startsWith("MErro_1 ")) {
				this.Merro1 = li.substring(26, li.length()-1);
			}
			if (li.startsWith("URLFelicitacion ")) { 
				this.urlFelicitacion = li.substring(26, li.length()-1);
			}
			if (li.startsWith("URLTempo ")) {
				this.urlTempo = li.substring(26, li.length()-1);
			}
			if (li.startsWith("URLErro ")) {
				this.urlErro = li.substring(26, li.length()-1);
			}
			if (li.startsWith("URLIntentos ")) {
				this.urlIntentos = li.substring(26, li.length()-1);
			}
			if (li.startsWith("ComboFelicitacion ")) {
				this.destinoFelicitacion = 0; // 0->_blank
				if(li.charAt(26)=='1') this.destinoFelicitacion=1; // 1->self
				if(li.charAt(26)=='2') this.destinoFelicitacion=2; // 2->parent
			}
			
			if (li.startsWith("ComboTempo ")) {
				this.destinoTempo = 0; // 0->_blank
				if(li.charAt(26)=='1') this.destinoTempo=1; // 1->self
				if(li.charAt(26)=='2') this.destinoTempo=2; // 2->parent
			}
			
			if (li.startsWith("ComboErro ")) {
				this.destinoErro = 0; // 0->_blank
				if(li.charAt(26)=='1') this.destinoErro=1; // 1->self
				if(li.charAt(26)=='2') this.destinoErro=2; // 2->parent
			}
			
			if (li.startsWith("ComboIntentos ")) {
				this.destinoIntentos = 0; // 0->_blank
				if(li.charAt(26)=='1') this.destinoIntentos=1; // 1->self
				if(li.charAt(26)=='2') this.destinoIntentos=2; // 2->parent
			}
			if (li.startsWith("Epalabras ")) {
				this.Epalabras = li.substring(26, li.length()-1);
			}
			if (li.startsWith("Edefinicions ")) {
				this.Edefinicions = li.substring(26, li.length()-1);
			}
			if (li.startsWith("Etempo ")) {
				this.Etempo = li.substring(26, li.length()-1);
			}
			if (li.startsWith("Eacertos ")) {
				this.Eacertos = li.substring(26, li.length()-1);
			}
			if (li.startsWith("PanelTempo ")) {
				if(li.charAt(26)=='1') this.controloTempo=true;
				if(li.charAt(26)=='0') this.controloTempo=false;
			}
			
			if (li.startsWith("Resumo ")) {
				this.Eresumo  = li.substring(26, li.length());
			}
			if (li.startsWith("PanelIntentosRematar ")) {
				if(li.charAt(26)=='1') rematarIntentos=1;
				if(li.charAt(26)=='0') rematarIntentos=0;
			}
			if (li.startsWith("TempoInicial ")) {
				this.tempo = Integer.parseInt(li.substring(26, li.length()-1));
				this.tempoInicial=this.tempo;
			}
			if (li.startsWith("TempoBonificacion ")) {
				this.bonificacion = Integer.parseInt(li.substring(26, li.length()-1));
			}
			if (li.startsWith("PanelIntentos ")) {
				if(li.charAt(26)=='1') this.modoIntentos=1;
				if(li.charAt(26)=='0') this.modoIntentos=0;
			}
				
			if (li.startsWith("PanelResumo ")) {
				if(li.charAt(26)=='1') this.porResumo=true;
				if(li.charAt(26)=='0') this.porResumo=false;
			}
			if (li.startsWith("Eintentos ")) {
				this.Eintentos = li.substring(26, li.length()-1);
			}
			if (li.startsWith("PanelOpcionTempo ")) {
				if(li.charAt(26)=='0') this.modoTempo=0; // Finaliza-Lo xogo
				if(li.charAt(26)=='1') this.modoTempo=1;  // Mostra mensaxe e volve a comezar o tempo
				if(li.charAt(26)=='2') this.modoTempo=2; // Amosa a solucion e finaliza
			}
				
			if (li.startsWith("Completa1Metodo ")) {
				if(li.charAt(26)=='0') this.ModoSolucion=0;
				if(li.charAt(26)=='1') this.ModoSolucion=1;
			}
			if (li.startsWith("SimeSol ")) {
				if(li.charAt(26)=='0') this.sistemaSolucion=0; // Solucion deseleccionada
				if(li.charAt(26)=='1') this.sistemaSolucion=1; // Solucion seleccionada
			}
			if (li.startsWith("maxIntentos ")) {
				this.maxIntentos = Integer.parseInt(li.substring(26, li.length()-1));
			}
			if (li.startsWith("EditIntentos ")) {
				this.maxIntentos = Integer.parseInt(li.substring(26, li.length()-1));
			}
			if (li.startsWith("PantaX ")) {
				// The field is static, so this overrides the size for every instance of the class.
				this.anchoPantalla = Integer.parseInt(li.substring(26, li.length()-1));
			}
			if (li.startsWith("PantaY ")) {
				this.altoPantalla = Integer.parseInt(li.substring(26, li.length()-1));
			}
			if (li.startsWith("limpaFelAudio ")) {
				this.felicitacionAudio = li.substring(26, li.length()-1).trim();
			}
			if (li.startsWith("limpaTemAudio ")) {
				this.tempoAudio = li.substring(26, li.length()-1).trim();
			}
			if (li.startsWith("limpaIntAudio ")) {
				this.intentosAudio = li.substring(26, li.length()-1).trim();
			}
			if (li.startsWith("limpaErrAudio ")) {
				this.erroAudio = li.substring(26, li.length()-1).trim();
			}
			if (li.startsWith("TempoMensa ")) {
				this.esperaMensaxe =  Integer.parseInt(li.substring(26, li.length()-1));
			}
			if (li.startsWith("EComenzar ")) {
				if(li.charAt(26)=='1') this.botonComenzar=1;
				if(li.charAt(26)=='0') this.botonComenzar=0;
			}
			if (li.startsWith("EtiquetaComenzar ")) {
				this.etiquetaComenzar =  li.substring(26, li.length()-1);
			}
			}	
			theLine.close();
		} catch(IOException ex) {
			System.out.print(ex + "Erro en carga de parmetros");
		}

		// One frame every 100 ms. tempo loses 1 per frame in play, so tempo 325 lasts about 32.5
		// s. The same number is the arc extent in degrees in pintaTempo, where 360 fills the dial.
		this.delay = 100;
		
		// The image path is relative to the code base. getWidth returns -1 while the image is
		// still loading, and the button column is placed from that width.
		Ima01 = getImage(getCodeBase(), this.NomeArquivoGrafico );
		
		//Se faltou a cor collo cores por defecto.	
		if (this.tenCores){
			this.colorFondo = new Color(fondoR,fondoG,fondoB);
			this.colorSeleccion = new Color(seleccionR,seleccionG,seleccionB);
			this.colorBoton = new Color(botonR, botonG, botonB);
			this.colorFonte = new Color(fonteR, fonteG, fonteB);
		} else {
			this.colorFondo = Color.white;
			this.colorFonte = Color.black;
			this.colorSeleccion = new Color(192, 192, 230);
			this.colorBoton = Color.orange;
		}
		// With the timer panel and a start button, ponInicio 0 keeps the start overlay until the
		// first click. Otherwise play begins at once.
		if (controloTempo){ // se hai que controlar o tempo...
			if (botonComenzar==0){ // sen boton comenzar
				ponInicio=1;
				this.modoXogo=0;
			} else ponInicio=0;
		} else {ponInicio=1; this.modoXogo=0;}
	} // Fin da función de cargar os parámetros.
	
	
	/**
	 * The hand cursor shows over the x band of the word buttons at any height, and only during
	 * play.
	 */
	private void moveRato(MouseEvent e) {
		int xRato=e.getX();
		// Cursor de man sobre a columna de botons das palabras

		if (this.modoXogo==0) {
			if ((xRato>Ima01.getWidth(this)+10)&&(xRato<Ima01.getWidth(this)+10+anchoBoton+10)) {
				setCursor(CURSOR_HAND); } 
			else setCursor(CURSOR_DEFAULT);
		} else setCursor(CURSOR_DEFAULT);
	}
	
	// Interpreta o click de rato
	private void pulsaRato(MouseEvent e) {
		int xRato=e.getX(),yRato=e.getY();
		int p=1000;
		// While the start overlay is shown, the first click only takes it away. Play starts unless
		// a result restored from the LMS keeps its state.
		if (ponInicio==0) {
			ponInicio=1;
			if (this.modoXogo==500) this.modoXogo=0;
		}
		else {
			// Cabe empezar o algoritmo.
			if (this.modoXogo==0) {
				// Botons das palabras en lista vertical á dereita da imaxe
				for (int i=0;i<this.indicePuntos;i++) {
					// Row i spans y from i*(fonteAct+8) to that value plus 18. With fonteAct 16,
					// row 2 spans y 48..66. The x band matches the one in moveRato and pintaImaxe.
					// Only unsolved rows react.
					if (((xRato>=Ima01.getWidth(this)+10)&(xRato<=Ima01.getWidth(this)+10+anchoBoton+10)&(yRato>=i*(this.fonteAct+8))&(yRato<=i*(this.fonteAct+8)+18)&(this.acertadas[i]=="NON"))  )  {
						// Might be a click on unsolved keyword
						p=i;
						this.intentos++;
						// Each button hit counts as an attempt, capped at 99. A click outside
						// every button leaves p at 1000, which counts as a wrong answer with its
						// score penalty but not as an attempt.
						if(this.intentos>99) this.intentos=99;
					}
				}
				
				if ((this.escollido==p)) {// A palabra coincide co punto correcto
					this.acertadas[p]="SI";
					this.acertos++;
					this.puntuacionTotal=this.puntuacionTotal+this.sumaScorm;					
					// This cancels the increment above, so only wrong button clicks add to
					// intentos.
					this.intentos--;	// O acerto non conta como intento
					this.tempo=this.tempo+this.bonificacion;  // engadese bonificacion ao tempo.
					
					escollido = (int)( Math.random() * this.indicePuntos ); // Colle unha nova palabra aleatoriamente
					p=1;
					// If the random pick is already solved, the scan takes the last unsolved
					// index, with p reused as a found flag.
					if(this.acertadas[escollido]=="SI"){ // Se a nova palabra xa estaba acertada, buscase unha sen acertar.
						p=0;
						for (int i=0;i<this.indicePuntos;i++)
							if(this.acertadas[i]=="NON") {
								escollido = i; p=1; }
					}
					// No word is left unsolved. escollido 1000 matches no point, and modoXogo 2
					// starts the congratulation sequence.
					if(p==0) {
						escollido=1000;
						this.tempo=0;
						this.retardo=esperaMensaxe;
						this.modoXogo=2;
					}
				} else {
					// A wrong answer subtracts the penalty and shows the error message for
					// esperaMensaxe frames.
					this.puntuacionTotal=this.puntuacionTotal-this.quitaScorm;
					this.retardo=esperaMensaxe;
					this.modoXogo=1;
				}
				
			} // Fin do modo de ter dado a comezar e non estar en ningunha intermedia de mensaxes.
		}
	}
	
	
	/**
	 * Clearing animator lets the run loop end. start() then makes a new thread.
	 */
	public void stop() {
		animator = null;
		System.gc();
		}
	
	public void start() {
		animator = new Thread(this,"Ardora");
		animator.start();
		
	}

	/**
	 * Fixed-rate loop. tm advances by delay each turn and the thread sleeps only what remains, so
	 * the time spent painting does not add up. Example: if a repaint takes 30 ms, the sleep is 70
	 * ms. When painting runs late, the sleep is 0.
	 */
	public void run() {
		Thread me = Thread.currentThread();
		long tm = System.currentTimeMillis();
		
		// The loop ends as soon as animator no longer points to this thread. stop() and the end
		// states set it to null.
		while (me == animator) {
			repaint();
			try {
				tm += delay;
				Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
			} catch (InterruptedException e) { break; }
			
			frame++; 
				
		}
	}
	
	
	/**
	 * Double buffering. Everything is drawn into offImage and then copied in one step. marxeD is
	 * worked out after drawing, so the first frame uses the starting value of 630. Once the
	 * activity has ended (modoXogo 9), a repaint copies its last frame again.
	 */
	public void update(Graphics g) {
		proba=proba+1;
		if (this.modoXogo==9) { g.drawImage(offImage, 0, 0, null); return; }
		offGraphics = offImage.getGraphics();
		offGraphics.setColor(this.colorFondo);
		offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
		paintFrame(offGraphics); 
		offGraphics.dispose();
		
		g.drawImage(offImage, 0, 0, null);
			
		// Coordenada X dos paneis da dereita
		marxeD = Ima01.getWidth(this)+10+ anchoBoton + 10 + 10;
	}
	
	public void paint(Graphics g){
		this.update(g);
	}
	
	public void pintaImaxe(Graphics g){
		profundidade=1;
		g.setColor(new Color(0, 0, 0));
		g.setFont(new Font("Arial", Font.PLAIN, fonteAct));
		g.setColor(colorFondo);
		g.fillRect(0,0,ArdoraPanel.anchoPantalla,ArdoraPanel.altoPantalla);
		g.drawImage(Ima01,0,0,Ima01.getWidth(this),Ima01.getHeight(this),this);	  
		
		// Botons coas palabras sen acertar
		for (int i=0;i<this.indicePuntos;i++)
			if (acertadas[i]=="NON") {
				g.setColor(this.colorBoton);
				g.fill3DRect(Ima01.getWidth(this)+10,i*(this.fonteAct+8),anchoBoton+10,this.fonteAct+6,true);
				g.setColor(this.colorFonte);
				g.drawString(this.palabras[i],Ima01.getWidth(this)+10+5,i*(this.fonteAct+8)+this.fonteAct+3);
				
			}		
		
		if(this.indiceCor==0)this.resalte=this.cor1;
		if(this.indiceCor==1) this.resalte=this.cor2;
		
		for(int i=0;i<this.indicePuntos;i++) {
			if(i==this.escollido) g.setColor(this.resalte);
			else g.setColor(this.cor1);
			g.fillOval(this.coorX[i],this.coorY[i],7,7);
			if(this.acertadas[i]=="SI"){
				g.setColor(this.cor1);
				g.drawString(this.palabras[i],this.coorX[i],this.coorY[i]);
			}
			
		}
		
		this.indiceCor++;
		if(this.indiceCor==2)this.indiceCor=0;
	}
	
	/**
	 * State machine driven by modoXogo, run once per frame. While SCORM is active, the current
	 * score is sent on every frame.
	 */
	public void paintFrame(Graphics g) {
		if (ponInicio==0){
			int anchoImaxe=Ima01.getWidth(this);
			int altoImaxe=Ima01.getHeight(this);
			this.pintaImaxe(g);
			g.setColor(new Color(this.colorSeleccion.getRed (), this.colorSeleccion.getGreen(),this.colorSeleccion.getBlue(),175));
			g.fill3DRect(0, 0, anchoImaxe, altoImaxe, true);						
						
			g.setColor(new Color(this.colorBoton.getRed (), this.colorBoton.getGreen(),this.colorBoton.getBlue(),235));
			g.fill3DRect(10, 10, anchoImaxe-20, altoImaxe-20, true);
			
			g.setColor(this.colorFonte);
			g.setFont(new Font("Arial", Font.PLAIN, this.fonteAct+2));
			g.drawString(this.etiquetaComenzar,anchoImaxe/2-g.getFontMetrics().stringWidth(this.etiquetaComenzar)/2,altoImaxe/2);
		}
		
	//---------- COMEZA Scorm------------------
		if (this.ActScorm){
				JSObject win = JSObject.getWindow(this);
		
				// A score at or below -1 is not written to the LMS.
				if(this.puntuacionTotal>-1){
					// Se existe a puntuacion actual almacena. 
					fun="\"cmi.core.score.raw\"," + String.valueOf(this.puntuacionTotal);
					win.eval("doLMSSetValue(" + fun + ")");
				}
		}	

		// Solo procede actualizar a informacion JS se cambiamos de modoXogo.
		if (modoXogo!=modoXogoAntiguo){
			actualizaInformacion();
		}

		if (this.modoXogo==0){
			this.pintaImaxe(g);
			
			
		   	if (controloTempo){
				pintaTempo(offGraphics);
				this.tempo--;
				// Only an exact 0 triggers the timeout. tempo must start positive, because a start
				// at 0 drops below zero and never fires.
				if (tempo==0){
					if (modoTempo==0){
						retardo=esperaMensaxe;
						this.modoXogo=3;
					} else if (modoTempo==1){
						retardo=esperaMensaxe;
						this.modoXogo=4;
					} else if (modoTempo==2){ // modoTempo=2: amosase a solucion antes de rematar
						// 10000 matches no point, so nothing is highlighted. retardo is doubled.
						// While it is above espera/2 (15) the solution is shown, and after that
						// the message is shown. Example: esperaMensaxe 30 gives 45 frames of
						// solution and then 15 of message.
						this.escollido=10000;
						retardo=esperaMensaxe*2;
						this.modoXogo=5;
					}
				}
           	}
			if (this.modoIntentos==1){
				pintaIntentos(g);
			}
		    
		} else if (this.modoXogo==1){ // erro
			if (this.rematarIntentos==1) {
				// Strictly greater. With maxIntentos 5, the game ends on the 6th wrong button
				// click.
				if(this.intentos>this.maxIntentos){
					// Se remata por chegar ao maximo de intentos en SCORM aplicase SCORM Mal_ptos
					if (this.ActScorm){
						JSObject win = JSObject.getWindow(this);
						
						if (!this.malPtosScorm){
							this.puntuacionTotal=0;
						}
						fun="\"cmi.core.lesson_status\", \"failed\"";
						win.eval("doLMSSetValue(" + fun + ")");
						
						if(this.puntuacionTotal>-1){
							// Se existe a puntuacion actual almacena.
							fun="\"cmi.core.score.raw\"," + String.valueOf(this.puntuacionTotal);
							win.eval("doLMSSetValue(" + fun + ")");
							
						}
					
						fun="\"cmi.core.lesson_location\", \"attempted\"";
						win.eval("doLMSSetValue(" + fun + ")");
						
						// SCORM is switched off so the final status is written only once, and the
						// per-frame score writes stop too.
						this.ActScorm=false; // Para que non volte a entrar.
					}
					// retardo starts at esperaMensaxe and counts down, so the sound plays on the
					// first message frame only. An empty message sets retardo to 0, and the URL is
					// opened on that same frame.
					if (retardo==esperaMensaxe) lanzaSon(this.intentosAudio);
					if (EintentosMen.length()>0){
						this.pintaMensaxe(g,EintentosMen,this.colorSeleccion);
						retardo--;
					} else retardo=0;
					if (retardo==0){
						this.lanzaURL(urlIntentos,this.destinoIntentos);
						// Clearing animator ends the run loop. modoXogo 9 matches no branch, so
						// nothing more happens.
						animator=null; // garantese que finalice
						modoXogo=9;
					}
				} else { 
					if (retardo==esperaMensaxe)
						this.lanzaSon(this.erroAudio);
					if (Merro1.length()>0){
						this.pintaMensaxe(g,Merro1,this.colorSeleccion);
						retardo--;
					} else retardo=0;
					if (retardo==0){
						this.lanzaURL(urlErro,this.destinoErro);
						modoXogo=0;
					}
				}
			} else { 
				
				if (retardo==esperaMensaxe) lanzaSon(this.erroAudio);
				if (Merro1.length()>0){
					this.pintaMensaxe(g,Merro1,this.colorSeleccion);
					retardo--;
				} else retardo=0;
				if (retardo==0){
					this.lanzaURL(urlErro,this.destinoErro);
					modoXogo=0;
				}
			}
			
		} else if (this.modoXogo==2){ // correcto
			// Se remata correctamente en SCORM aplicase SCORM Ben_ptos
			if (this.ActScorm){
					
					JSObject win = JSObject.getWindow(this);
					
					if (!this.benPtosScorm){
						// With SCORMBen_ptos set to 1, the fixed success score replaces the one
						// built up per answer.
						this.puntuacionTotal=this.benPuntuaScorm;
					}
					
					fun="\"cmi.core.lesson_status\", \"completed\"";
					win.eval("doLMSSetValue(" + fun + ")");
					if(this.puntuacionTotal>-1){
						// Se existe a puntuacion actual almacena.
						fun="\"cmi.core.score.raw\"," + String.valueOf(this.puntuacionTotal);
						win.eval("doLMSSetValue(" + fun + ")");
						
					}				
					this.ActScorm=false;
			}	
			
			if (retardo==esperaMensaxe) lanzaSon(this.felicitacionAudio);
			if (this.Ecorrecto.length()>0){
				this.pintaMensaxe(offGraphics,Ecorrecto,this.colorBoton);	
				retardo--;
				} else retardo=0;
			if (retardo==0){
				this.lanzaURL(this.urlFelicitacion,this.destinoFelicitacion);
				if (porResumo) {
					// tempoInicio is set when the object is built, so the elapsed time here
					// includes any wait before the first click. From here on it holds
					// milliseconds, not a start time.
					tempoInicio = System.currentTimeMillis()-tempoInicio;
					this.pintaResumen(g);
				}
				modoXogo=9;
				animator=null; // garantese que finalice
			}
		} else if (this.modoXogo==3){ // tempo esgotado
			
			// Se remata por tempo en SCORM aplicase SCORM Mal_ptos
			if (this.ActScorm){
					
					JSObject win = JSObject.getWindow(this);
					
					if (!this.malPtosScorm){
						this.puntuacionTotal=0;
					}
					fun="\"cmi.core.lesson_status\", \"failed\"";
					win.eval("doLMSSetValue(" + fun + ")");
					if(this.puntuacionTotal>-1){
						// Se existe a puntuacion actual almacena.
						fun="\"cmi.core.score.raw\"," + String.valueOf(this.puntuacionTotal);
						win.eval("doLMSSetValue(" + fun + ")");
						
					}
					fun="\"cmi.core.lesson_location\", \"time\"";
					win.eval("doLMSSetValue(" + fun + ")");
					
					this.ActScorm=false;
			}
			if (retardo==esperaMensaxe) lanzaSon(this.tempoAudio);
			if (this.EtempoKO.length()>0){
				this.pintaMensaxe(offGraphics,EtempoKO,this.colorSeleccion);
				retardo--;
				} else retardo=0;
			if (retardo==0){
				this.lanzaURL(this.urlTempo,this.destinoTempo);						
				modoXogo=9;
				animator=null; // garantese que finalice
			}
			
		} else if (this.modoXogo==4){ // intenta de novo  [No remata se-lo tempo se esgota]
			if (retardo==esperaMensaxe) lanzaSon(this.tempoAudio);
			if (this.EtempoKO.length()>0){
				this.pintaMensaxe(offGraphics,EtempoKO,this.colorSeleccion);
				retardo--;
				} else retardo=0;
			if (retardo==0){
				this.lanzaURL(this.urlTempo,this.destinoTempo);
				modoXogo=0; ///restauramos o tempo.
				// The time limit resets to TempoInicial, so bonuses earned before are not kept.
				tempo=tempoInicial;
			}
			
		} else if (this.modoXogo==5){ // tempo esgotado: amosase a solucion
			// Se remata por tempo en SCORM aplicase SCORM Mal_ptos
			if (this.ActScorm){
					
					JSObject win = JSObject.getWindow(this);
					
					if (!this.malPtosScorm){
						this.puntuacionTotal=0;
					}
					
					fun="\"cmi.core.lesson_status\", \"failed\"";
					win.eval("doLMSSetValue(" + fun + ")");
					if(this.puntuacionTotal>-1){
						// Se existe a puntuacion actual almacena.
						fun="\"cmi.core.score.raw\"," + String.valueOf(this.puntuacionTotal);
						win.eval("doLMSSetValue(" + fun + ")");
						
					}
					fun="\"cmi.core.lesson_location\", \"time\"";
					win.eval("doLMSSetValue(" + fun + ")");	
					
					this.ActScorm=false;
			}
			
			if (retardo==2*esperaMensaxe) lanzaSon(this.tempoAudio);
			if (retardo>espera/2){
				// All 16 entries are set, so every point shows its word. Only the first
				// indicePuntos are drawn.
				for(int i=0; i<this.acertadas.length;i++)  // Facer aparecer todas as pistas acertadas
					this.acertadas[i]="SI";
				retardo--;
				this.pintaImaxe(g);
			} else {
				if (this.EtempoKO.length()>0){
					this.pintaMensaxe(offGraphics,EtempoKO,this.colorSeleccion);
					retardo--;
					} else retardo=0;
				if (retardo==0){
					this.lanzaURL(this.urlTempo,this.destinoTempo);						
					modoXogo=9;
					animator=null; // garantese que finalice
				}
			}
		}
	}
	
	/**
	 * Timer panel, 80x90 at marxeD. The filled arc spans tempo degrees, so values of 360 or more
	 * fill the dial. It leaves profundidade at 95 so the counters stack below it.
	 */
	public void pintaTempo(Graphics g){
		profundidade=0;
		Graphics2D g2d = (Graphics2D)g;
		GradientPaint gp = new GradientPaint(marxeD+40,70,Color.white,marxeD+40,0,this.colorSeleccion);
		Font f = new Font("Arial", Font.PLAIN, 10);
		Font f2 = new Font("Helvetica", Font.PLAIN, 12);
		g.setColor(Color.black);
		g.drawRect(marxeD,profundidade,80,90);
		g.setColor(this.colorBoton);
		g.fill3DRect(marxeD+2,profundidade+2,76,86,true);
		g.setColor(Color.black);
		g.fillOval(marxeD+10,profundidade+19,60,60);
		g2d.setColor(Color.white);
		g2d.drawArc(marxeD+10,profundidade+19,60,60,0,360);
	    g2d.setPaint(gp);
	    g2d.fillArc(marxeD+14,profundidade+23,52,52,0,this.tempo);
		g.setColor(this.colorFonte);
		g.setFont(f);
		g.drawString(Etempo,marxeD+4,profundidade+14);
		g.setFont(f2);
		profundidade=profundidade+95;
	}
	
	/**
	 * Two stacked boxes, 75 px apart: attempts and correct answers.
	 */
	public void pintaIntentos(Graphics g){
		Font f3 = new Font("Arial", Font.PLAIN, 15);
		Font f = new Font("Arial", Font.PLAIN, 10);
		Font f2 = new Font("Arial", Font.PLAIN, 32);
		// Without the timer panel, the counters start at the top.
		if (!this.controloTempo) profundidade=0;
		if (this.modoIntentos==1){
			g.setColor(Color.black);
			g.drawRect(marxeD,profundidade,80,70);
			g.setColor(this.colorBoton);
			g.fill3DRect(marxeD+2,profundidade+2,76,66,true);
			g.setColor(Color.white);
			g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
			
			g.fill3DRect(marxeD+6,profundidade+22,69,43,true);
			g.setColor(this.colorFonte);
			g.setFont(f);
			g.drawString(this.Eintentos,marxeD+4,profundidade+14);
			g.setFont(f2);
			g.setColor(new Color(0, 0, 0));
			g.drawString(String.valueOf(this.intentos),marxeD+18,profundidade+58);
			profundidade=profundidade+75;
			g.setColor(Color.black);
			g.drawRect(marxeD,profundidade,80,70);
			g.setColor(this.colorBoton);
			g.fill3DRect(marxeD+2,profundidade+2,76,66,true);
			g.setColor(Color.white);
			g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
			g.fill3DRect(marxeD+6,profundidade+22,69,43,true);
			g.setColor(this.colorFonte);
			g.setFont(f);
			g.drawString(this.Eacertos,marxeD+4,profundidade+14);
			g.setFont(f2);
			g.setColor(new Color(0, 0, 0));
			g.drawString(String.valueOf(this.acertos),marxeD+18,profundidade+58);
			profundidade=profundidade+95;
		}
	}
	
	/**
	 * Redraws the scene and then a message box whose top is at altoPantalla/2-50 (125 for a height
	 * of 350). Text narrower than anchoPantalla-50 gets a single-line box. Longer text is wrapped
	 * by words to anchoPantalla-70.
	 */
	public void pintaMensaxe(Graphics g,String text,Color tipoMensaxe){
		
		this.pintaImaxe(g);
		g.setFont(new Font("Arial", Font.PLAIN, this.tamaFonteMen));
		// Calculo das propiedades do rectangulo en función do texto a inyectar
		int coordenadax=1000;
		int certo=0;
		char espazo=' ';
		int anchomensaxe=0;
		int cordY=ArdoraPanel.altoPantalla/2-50;
		String cadena = "",cademax="";
		
		// From here the message font size also sets the line height, which is tamaFonteMen+10.
		this.tamaFonteAct = this.tamaFonteMen;
					
		if (g.getFontMetrics().stringWidth(text)<ArdoraPanel.anchoPantalla-50){
			// Dibujo caixa para pechar mensaxe
			g.setColor(tipoMensaxe);
			// Example: width 700 and text 300 wide give principio 190 and a box 320 wide, with an
			// inner frame inset by 5.
			int principio=(ArdoraPanel.anchoPantalla/2-g.getFontMetrics().stringWidth(text)/2-10);
			
			g.fillRect(principio,ArdoraPanel.altoPantalla/2-50,g.getFontMetrics().stringWidth(text)+20,this.tamaFonteAct+20);
			g.setColor(this.colorFonte);
			g.drawRect(principio,ArdoraPanel.altoPantalla/2-50,g.getFontMetrics().stringWidth(text)+20,this.tamaFonteAct+20);
			g.setColor(this.colorFondo);
			g.fillRect(principio+5,ArdoraPanel.altoPantalla/2-50+5,g.getFontMetrics().stringWidth(text)+20-10,this.tamaFonteAct+20-10);
			g.setColor(this.colorFonte);
			g.drawRect(principio+5,ArdoraPanel.altoPantalla/2-50+5,g.getFontMetrics().stringWidth(text)+20-10,this.tamaFonteAct+20-10);
			g.drawString(text,principio+5+8,ArdoraPanel.altoPantalla/2-50+this.tamaFonteAct+10);
		} else {
						
			// Mensaxe maior que a xanela: calcular a posicion e o ancho do rectangulo.
			g.setColor(this.colorFonte);
			for (certo=0; certo<text.length(); certo++){
				cadena="";
				// Collemos unha palabra
				while (certo<text.length() && text.charAt(certo)!=espazo){
					cadena += text.charAt(certo);
					certo++;
				}
	
				if (g.getFontMetrics().stringWidth(cademax)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(cadena)>ArdoraPanel.anchoPantalla-70){
					if (ArdoraPanel.anchoPantalla/2-g.getFontMetrics().stringWidth(cademax)/2-10<coordenadax) coordenadax= ArdoraPanel.anchoPantalla/2-g.getFontMetrics().stringWidth(cademax)/2-10;
					if (g.getFontMetrics().stringWidth(cademax)+20 > anchomensaxe) anchomensaxe=g.getFontMetrics().stringWidth(cademax)+20;
				} else cademax=cademax+" "+cadena;
			}
													
			// Dibuxar o texto liña a liña
			cordY=ArdoraPanel.altoPantalla/2-50;
			cademax="";
					
			g.setColor(this.colorFonte);
				
			for (certo=0; certo<text.length(); certo++){
				cadena="";
				// Collemos unha palabra
				while (certo<text.length() && text.charAt(certo)!=espazo){
					cadena += text.charAt(certo);
					certo++;
				}
				if (g.getFontMetrics().stringWidth(cademax)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(cadena)>ArdoraPanel.anchoPantalla-70){
					cordY=cordY+this.tamaFonteAct+10;
					g.drawString(cademax,coordenadax+10,cordY);
					
					cademax=cadena;
				}
				else{
					cademax=cademax+" "+cadena;
				}
			}
			
			// Desenhar ultima liña
			cordY=cordY+this.tamaFonteAct+10;
			g.drawString(cademax,coordenadax+10,cordY);		
			
			// Sobreescribir enriba o fondo do panel
			int y1 = cordY+10;
			g.setColor(this.colorFondo);
			g.fillRect(coordenadax,ArdoraPanel.altoPantalla/2-50,anchomensaxe,y1-(ArdoraPanel.altoPantalla/2-50));
			
			// Volver calcular as dimensions do panel
			coordenadax=1000;
			espazo=' ';
			anchomensaxe=0;
			cordY=ArdoraPanel.altoPantalla/2-50;
			cadena = "";
			cademax="";
						
			g.setColor(this.colorFonte);
			for (certo=0; certo<text.length(); certo++){
				cadena="";
				// Collemos unha palabra
				while (certo<text.length() && text.charAt(certo)!=espazo){
					cadena += text.charAt(certo);
					certo++;
				}
				if (g.getFontMetrics().stringWidth(cademax)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(cadena)>ArdoraPanel.anchoPantalla-70){
					if (ArdoraPanel.anchoPantalla/2-g.getFontMetrics().stringWidth(cademax)/2-10<coordenadax)
						coordenadax= ArdoraPanel.anchoPantalla/2-g.getFontMetrics().stringWidth(cademax)/2-10;
					if (g.getFontMetrics().stringWidth(cademax)+20 > anchomensaxe)
						anchomensaxe=g.getFontMetrics().stringWidth(cademax)+20;
				} else cademax=cademax+" "+cadena;
			}
	
			// Volver debuxar o texto sobre o fondo
			cadena=""; cademax="";
			g.setColor(this.colorFonte);
			for (certo=0; certo<text.length(); certo++){
				cadena="";
				// Collemos unha palabra
				while (certo<text.length() && text.charAt(certo)!=espazo){
					cadena += text.charAt(certo);
					certo++;
				}
				if (g.getFontMetrics().stringWidth(cademax)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(cadena)>ArdoraPanel.anchoPantalla-70){
					cordY=cordY+this.tamaFonteAct+10;
					g.setColor(this.colorFondo);
					g.setColor(this.colorFonte);
					g.drawString(cademax,coordenadax+10,cordY);
					cademax=cadena;
				}
				else{
					cademax=cademax+" "+cadena;
				}
			}
			cordY=cordY+this.tamaFonteAct+10;
			g.drawString(cademax,coordenadax+10,cordY);
			y1 = cordY+10;
				
			// Dibuxar panel.
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(coordenadax+2,y1-5+2,anchomensaxe,5);
			g.fillRect(coordenadax+anchomensaxe-5+2,ArdoraPanel.altoPantalla/2-50 +2,5,y1-(ArdoraPanel.altoPantalla/2-50));
				
			g.setColor(tipoMensaxe);
			g.fillRect(coordenadax,ArdoraPanel.altoPantalla/2-50,anchomensaxe,5);
			g.fillRect(coordenadax,ArdoraPanel.altoPantalla/2-50,5,y1-(ArdoraPanel.altoPantalla/2-50));
			g.fillRect(coordenadax,y1-5,anchomensaxe,5);
			g.fillRect(coordenadax+anchomensaxe-5,ArdoraPanel.altoPantalla/2-50 ,5,y1-(ArdoraPanel.altoPantalla/2-50));
			g.setColor(this.colorFonte);
			g.drawRect(coordenadax,ArdoraPanel.altoPantalla/2-50,anchomensaxe,y1-(ArdoraPanel.altoPantalla/2-50));
			g.drawRect(coordenadax+5,ArdoraPanel.altoPantalla/2-50+5,anchomensaxe-10,y1-(ArdoraPanel.altoPantalla/2-50)-10);
		}
	}
	
	/**
	 * An empty name plays nothing. The file is looked up relative to the code base.
	 */
	public void lanzaSon(String ficheiro){
		if (ficheiro.length()>0)
			this.getAudioClip(this.getCodeBase(), ficheiro).play();	
	}
	
	public void lanzaURL(String web,int destinoURL) {
		URL u=null;
		AppletContext a = getAppletContext();
	
		if (web.length()>0){
			if ((web.substring(0,3).equalsIgnoreCase("jsA"))||(web.substring(0,3).equalsIgnoreCase("jsR"))){ // Se a chamada comeza por jsA (avanza) ou jsR (recarga)
				JSObject win = JSObject.getWindow(this);
		   		
		   		JSObject docloc = (JSObject)((JSObject) win.getMember("document")).getMember("location");
		   		if (web.substring(0,3).equalsIgnoreCase("jsA")) win.eval("avanza()");
		   		if (web.substring(0,3).equalsIgnoreCase("jsR")) win.eval("recarga()");
			} else { 
				try{
					if (!web.startsWith("http://") && !web.startsWith("https://")) u=new URL(this.getCodeBase()+web); 
					else u=new URL(web);
				} catch (MalformedURLException e){ showStatus("URL error: "+web); }
				if (u!=null) {
					// Only destino 0, 1 and 2 open anything. A malformed URL only shows a status
					// message.
					if (destinoURL==0) a.showDocument(u,"_blank");			// abre nova xanela
					if (destinoURL==1) a.showDocument(u,"_self");    		// abre na mesma xanela con este applet
					if (destinoURL==2) a.showDocument(u,"_parent"); 		// abre na xanela pai (en iframes)
				}
			}
		}
	}
	
	/**
	 * Clears a fixed 700x300 area whatever the screen size. tempoInicio holds elapsed milliseconds
	 * when this is called.
	 */
	public void pintaResumen(Graphics g){
		// Borrado pantalla
		g.setColor(this.colorFondo);
		g.fillRect(0, 0, 700, 300);		
	
		// Cabeceira do resumo.
		Font f = new Font("Arial", Font.PLAIN,24);
		Font f2 = new Font("Arial", Font.PLAIN,16);
	
		g.setColor(this.colorFonte);
		g.setFont(f);
		g.setColor(this.colorSeleccion);

		g.drawString(this.Eresumo,20,30);
	
		// Intentos e tempo empregado.
		g.setFont(f2);
		
		g.setColor(this.colorFonte);
		g.drawString(this.Eintentos+": "+ String.valueOf(this.intentos),20,50);
		g.drawString(this.Etempo+" "+String.valueOf(this.tempoInicio/1000)+" seg.",20,70);
	}
	
	public void actualizaInformacion(){
	
		if (this.haiAvaliacion){ // Actualizo a informacion ca que contar
			JSObject win = JSObject.getWindow(this);
			String estado="ini";
			if (this.modoXogo==0) estado = "exec";
			if (this.modoXogo==1) estado = "erro";
			if (this.modoXogo==2) estado = "ok";
			// modoXogo 500, while the start overlay waits, stays "ini".
			if (this.modoXogo>2 && this.modoXogo<500) estado = "temp";
			// The score is truncated toward zero, so 7.9 is sent as 7.
			int pun = (int)this.puntuacionTotal;
			// The page must define actualizaInfoAct(score, attempts, state).
			win.eval("actualizaInfoAct("+String.valueOf(pun)+","+String.valueOf(this.intentos)+",\""+estado+"\")");	
		}
	
		// This runs even without evaluation, so paintFrame stops calling it until the next change.
		this.modoXogoAntiguo = modoXogo; // actualizo o modoXogo por se cambiou
	}	
}
