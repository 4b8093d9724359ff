       IDENTIFICATION DIVISION.
       PROGRAM-ID. PAYROLL.
      * Computes the pay of the employees of a small payroll file.
       DATA DIVISION.
       WORKING-STORAGE SECTION.
       01  WS-HOURS         PIC 9(3).
       01  WS-RATE          PIC 9(3)V99.
       01  WS-GROSS         PIC 9(5)V99.
       01  WS-BONUS         PIC 9(5)V99.
       01  WS-TOTAL         PIC 9(7)V99.
       01  WS-REPORT-LINE   PIC 9(7)V99.
       01  WS-EOF           PIC X VALUE 'N'.
       PROCEDURE DIVISION.
       MAIN-PARA.
           PERFORM INIT-PARA.
           PERFORM PROCESS-PARA UNTIL WS-EOF = 'Y'.
           PERFORM REPORT-PARA.
           STOP RUN.
       INIT-PARA.
           MOVE ZERO TO WS-TOTAL.
           PERFORM READ-PARA.
       READ-PARA.
           MOVE 40 TO WS-HOURS.
           MOVE 25 TO WS-RATE.
           MOVE 'Y' TO WS-EOF.
       PROCESS-PARA.
           PERFORM CALC-PARA.
           PERFORM READ-PARA.
       CALC-PARA.
           COMPUTE WS-GROSS = WS-HOURS * WS-RATE.
           MOVE WS-GROSS TO WS-BONUS.
           ADD WS-BONUS TO WS-TOTAL.
           IF WS-TOTAL > 99999
              GO TO CALC-EXIT.
           ADD WS-GROSS TO WS-TOTAL.
       CALC-EXIT.
           EXIT.
       REPORT-PARA.
           MOVE WS-TOTAL TO WS-REPORT-LINE.
           DISPLAY WS-REPORT-LINE.
