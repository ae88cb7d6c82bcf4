/*
 * Result type of RestServices.getRanks, with three rank values held as strings, so any numeric
 * handling is left to the code that reads them; Serializable lets a whole instance go through Java
 * serialization.
 */
package ir.belnetec.Brain_pointer.Model;

import java.io.Serializable;

public class RanksModal implements Serializable{

    private String AgeRank;
    private String PercentageRank;
    private String TotalRank;

    public String getAgeRank() {
        return AgeRank;
    }

    public void setAgeRank(String ageRank) {
        AgeRank = ageRank;
    }

    public String getPercentageRank() {
        return PercentageRank;
    }

    public void setPercentageRank(String percentageRank) {
        PercentageRank = percentageRank;
    }

    public String getTotalRank() {
        return TotalRank;
    }

    public void setTotalRank(String totalRank) {
        TotalRank = totalRank;
    }
}
