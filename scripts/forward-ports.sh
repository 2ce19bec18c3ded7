#!/usr/bin/env bash
# Forwards the POS/elin port the program names (16999, alt.port=Y) to the local PostgreSQL.
# Runs in the background until the machine stops; a second call does nothing.
pgrep -f "TCP-LISTEN:16999" >/dev/null && exit 0
nohup socat TCP-LISTEN:16999,bind=127.0.0.1,fork,reuseaddr TCP:127.0.0.1:5432 >/dev/null 2>&1 &
