import java.io.File;

import javax.swing.JFrame;

/**
 * Exports header, unmerged or merged data of the main application to CSV, GPX, TCX and HRM files.
 */
public class JWHGTExporter implements Runnable {

   private JWHGT myMainApp;
   private JFrame jframeGuiOwner;
   private boolean boolConsoleMode = false;

   private String strExportSourceDataType;
   private String strExportFileFormatExtension;
   private File filExportFile;

   /**
    * Constructor. Creates a new JWHGTExporter instance.
    * 
    * @param myMainApp  associated main application
    */
   public JWHGTExporter(JWHGT myMainApp) {
      this.myMainApp = myMainApp;
   }

   public void setJframeGuiOwner(JFrame jframeGuiOwner) {
      this.jframeGuiOwner = jframeGuiOwner;
   }

   public void setBoolConsoleMode(boolean boolConsoleMode) {
      this.boolConsoleMode = boolConsoleMode;
   }

   public void setStrExportSourceDataType(String strExportSourceDataType) {
      this.strExportSourceDataType = strExportSourceDataType;
   }

   public void setStrExportFileFormatExtension(String strExportFileFormatExtension) {
      this.strExportFileFormatExtension = strExportFileFormatExtension;
   }

   public void setFilExportFile(File filExportFile) {
      this.filExportFile = filExportFile;
   }

   /**
    * Tells if the given source data type can be exported to the file format of the given extension.
    */
   public static boolean isOutputFileFormatAllowed(String strSourceDataType, String strExtension) {
      return false;
   }

   @Override
   public void run() {
   }
}
