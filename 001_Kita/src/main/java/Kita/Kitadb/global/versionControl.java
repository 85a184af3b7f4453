package Kita.Kitadb.global;

import Kita.Kitadb.dbacces.sqlControl;

import Tools.TC.TCString;

import system.tools.TString;
import system.tools.TUrl;

public class versionControl {
    private final static String ACTIVATION_URL = "https://activation.example/validateSerial.php";


    public static String loadSerial(sqlControl dbcon){

        return config.getConfig(dbcon, "global_version", "serial", true);

    }

    public static boolean isVollversion(sqlControl dbcon){
        String serial = loadSerial(dbcon);
        return !TCString.isEmpty(serial);
    }

    public static void registerSerial(sqlControl dbcon, String serial){
        config.setConfig(dbcon, "global_version", "serial", serial, "Serial, mit der das Programm freigeschaltet wurde");
    }





    /**
     * Validiert eine Serial Online
     * @param serial Seriennummer zur ueberpruefung
     * @param name Name des Benutzers
     * @param mail Mailadresse des Benutzers
     * @return -1: Alles ok
     *          0: Noch kein internetzugriff
     *          2: Serial ist schon verwendet
     *          3: Server error
     *          1: Falsches format
     */
    public static int validateSerialOnline(String serial, String name, String mail){
        if (!TString.checkLenght(serial, 16, 16))return 1;
        String program = "Verein";
        if (serial==null) return -1;
        TUrl u=new TUrl(ACTIVATION_URL);
        u.addParameter("serial", serial);
        u.addParameter("program", program);
        u.addParameter("name", name);
        u.addParameter("mail", mail);
        TUrl.Response resp=u.connect();
        if(resp.isOk()){
            String s=resp.getContent();
            if(s.startsWith("VALID"))return -1;
            if(s.startsWith("ERROR1")) return 1;
            if(s.startsWith("ERROR2")) return 2;
            return 3;
        }
        return 0;



    }

    /**
     * Liefert true wenn der Code fuer diese Seriennummer ist, sonst false
     */
    public static boolean validateOfflineCode(String serial, String code){
        try{
            long codeL = Long.parseLong(code);

            long serialL = serial.hashCode()*3L;
            serialL = Math.abs(serialL) ;

            if(codeL != serialL) return false;

        }catch (Exception e){
            return false;
        }
        return true;
    }

}
