package com.zenreno.common.model;

import lombok.Data;

@Data
public class CgCdr {
        private String CGRID;
        private String Tenant;
        private String OriginID;
        private String Source;
        private String RequestType;
        private String Account;
        private String Category;
        private String Subject;
        private String Destination;
        private String SetupTime;       // call setup time
        private String AnswerTime;      //call answer time
        private Long Usage;            //call duration
        /**
         * Starts at -1 rather than null or zero, so an unset cost stays distinct from a free call.
         */
        private Integer Cost=-1;               //cost of the call
}
