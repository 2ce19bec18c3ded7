#!/usr/bin/env bash
# Stand-in for the report server, another program that this project only talks to through d_report.
# For each new d_report row it creates the table the request names (the text after the last "@@"
# of code), writes percentNN progress and then "end" into that table's seq=0 row, and marks the row
# done. It builds no report. Runs until killed; settings below point at the local database.
export PGHOST=127.0.0.1 PGPORT=5432 PGUSER=postgres PGPASSWORD=postgres PGDATABASE=station
sql() { psql -v ON_ERROR_STOP=1 -qAt -c "$1"; }
while true; do
  for code in $(sql "select code from d_report where status='' order by tran_time" 2>/dev/null); do
    table=${code##*@@}
    sql "update d_report set status='run' where code='$code'"
    sql "create table $table (seq int4 primary key, gvalue varchar(20)); insert into $table values (0,'percent0')"
    for p in 25 50 75 100; do sleep 1; sql "update $table set gvalue='percent$p' where seq=0"; done
    sleep 1
    sql "update $table set gvalue='end' where seq=0; update d_report set status='done' where code='$code'"
  done
  sleep 1
done
