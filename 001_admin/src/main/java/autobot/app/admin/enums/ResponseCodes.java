/*
 * Two-character response codes, "00" for OK and "01" for FAIL, compared by ExamController.
 */
package autobot.app.admin.enums;

public enum ResponseCodes {
    
    FAIL("01"), OK("00");
    
    private final String meaning;
    
    private ResponseCodes(final String code){
        this.meaning = code;
    }
    
    public String getMeaning(){
        return meaning;
    }

}
