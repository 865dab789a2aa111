package VelbeVan;

/**
 * Gs1CheckDigit(string[,checksumType]) - Invoke a checksum function to generate a digit value from a string.
 * This function accepts up to two parameters.
     *
 * checksum {string} The {checksum} returned will be a single digit
 * {"GS1-128"} specifies the type of checksum to generate
 */
public class Gs1CheckDigitFunction extends FormatterBase implements ValueFormatter
{

    @Override
    public String format(String s, String[] options) throws AirtableException
    {
        if(StringUtil.isNullOrEmpty(s))
            return "";

        // specifies what the type of the checksum function
        int checksumType = 0;
        if(options != null && options.length > 0)
        {
            String checksumOptions = options[0];
            // No option means GS1-128. Any other option throws.
            if(StringUtil.equal("GS1-128", checksumOptions))
                checksumType = 0;
            else
                throw new AirtableException("checksum", "Unknown checksum type: " + checksumOptions + ".");
        }

        int checkSum = 0;
        // Non-digits count as 0. For "123", the digits 3 and 1 sum to 4, times 3 is 12, plus 2 is
        // 14, and 10 - 4 gives 6.
        if(checksumType == 0)
        {
            // digits at odd positions from the right are weighted by 3
            for(int i=s.length()-1;i>=0;i-=2)
                checkSum += StringUtil.parseInt(s.substring(i,i+1), 0);
            checkSum*=3;

            for(int i=s.length()-2;i>=0;i-=2)
                checkSum += StringUtil.parseInt(s.substring(i,i+1), 0);

            checkSum = 10 - checkSum % 10;
        }

        // The final % 10 turns 10 into 0 when the sum is already a multiple of 10.
        return StringUtil.valueOf(checkSum % 10);
    }

}
