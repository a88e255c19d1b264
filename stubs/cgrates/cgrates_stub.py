#!/usr/bin/env python3
"""A plain stand-in for CGRateS, the rating engine behind the billing service (it can't be had here).

Written from the calls that the billing service makes, not from CGRateS itself. It answers JSON-RPC
over HTTP POST at /jsonrpc and keeps, in memory: accounts with one monetary balance, the tariff plan
records (chargers, resources, route profiles), CDRs and open sessions. Every account is also kept
as the key acc_<tenant>:<account> in a Redis database, and that key goes with the account; the
database is emptied at start, since nothing is kept across a restart. One flat
price per second rates CDRs, costs and sessions. LoadAccountActions and LoadTariffPlanFromStorDb
read tp_account_actions from MariaDB through the mysql client.

    python3 stubs/cgrates/cgrates_stub.py --port 2080 --price 0.01 --redis-db 10 \
        --db-user bms --db-password bms_pass
"""
import argparse
import base64
import json
import re
import socket
import subprocess
import threading
import time
import uuid
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

VERSION = "cgrates-stand-in 0.1"
NS = 1_000_000_000

args = None
started = time.time()
lock = threading.RLock()
accounts = {}  # (tenant, account) -> {"balance", "disabled", "allow_negative"}
tp_records = {}  # (kind, tpid, tenant, id) -> params
cdrs = []
sessions = {}  # id -> {"tenant", "account"}


class RpcError(Exception):
    pass


def field(params, name, default=None):
    """Parameter names are matched without regard to case."""
    if isinstance(params, dict):
        for key, value in params.items():
            if key.lower() == name.lower():
                return value
    return default


def redis_command(*parts):
    with socket.create_connection((args.redis_host, args.redis_port), timeout=5) as sock:
        payload = b""
        for command in (("SELECT", str(args.redis_db)), parts):
            payload += b"*%d\r\n" % len(command)
            for part in command:
                data = str(part).encode()
                payload += b"$%d\r\n%s\r\n" % (len(data), data)
        sock.sendall(payload)
        reply = b""
        while reply.count(b"\r\n") < 2:
            chunk = sock.recv(4096)
            if not chunk:
                break
            reply += chunk
        if b"-ERR" in reply:
            raise RpcError("redis: " + reply.decode(errors="replace"))


def account_key(tenant, account):
    return "acc_%s:%s" % (tenant, account)


def store_account(tenant, account, acc):
    accounts[(tenant, account)] = acc
    redis_command("SET", account_key(tenant, account),
                  json.dumps({"ID": "%s:%s" % (tenant, account), "Disabled": acc["disabled"],
                              "AllowNegative": acc["allow_negative"], "Balance": acc["balance"]}))


def get_account(tenant, account):
    acc = accounts.get((tenant, account))
    if acc is None:
        raise RpcError("ACCOUNT_NOT_FOUND")
    return acc


def as_bool(value):
    return value in (True, 1) or str(value).lower() in ("true", "1")


def parse_usage(value):
    """Usage as nanoseconds (a number) or as duration text such as 90s, 1m30s or 1.5s."""
    if value is None or value == "":
        return 0
    if isinstance(value, (int, float)):
        return int(value)
    text = str(value).strip()
    if re.fullmatch(r"\d+", text):
        return int(text)
    units = {"h": 3600 * NS, "m": 60 * NS, "s": NS, "ms": NS // 1000, "us": 1000, "µs": 1000, "ns": 1}
    parts = re.findall(r"(\d+(?:\.\d+)?)(ms|us|µs|ns|h|m|s)", text)
    if not parts or "".join(n + u for n, u in parts) != text:
        raise RpcError("invalid duration: " + text)
    return int(sum(float(n) * units[u] for n, u in parts))


def format_usage(ns):
    """Duration text as Go prints it: 0s, 500ms, 42s, 1m30.5s, 1h2m3s."""
    if ns == 0:
        return "0s"
    if ns < NS:
        unit, size = ("ms", NS // 1000) if ns >= NS // 1000 else ("µs", 1000) if ns >= 1000 else ("ns", 1)
        return ("%.6f" % (ns / size)).rstrip("0").rstrip(".") + unit
    hours, rest = divmod(ns, 3600 * NS)
    minutes, rest = divmod(rest, 60 * NS)
    seconds = ("%d" % (rest // NS)) if rest % NS == 0 else ("%.9f" % (rest / NS)).rstrip("0")
    text = "%ss" % seconds
    if hours:
        return "%dh%dm%s" % (hours, minutes, text)
    return ("%dm%s" % (minutes, text)) if minutes else text


def parse_time(value):
    if value is None or value == "":
        return None
    text = str(value).strip()
    if re.fullmatch(r"\d+", text):
        return datetime.fromtimestamp(int(text)).astimezone()
    moment = datetime.fromisoformat(text.replace("Z", "+00:00"))
    return moment if moment.tzinfo else moment.astimezone()


def format_time(moment):
    return moment.replace(microsecond=0).isoformat() if moment else None


def cost_of(usage_ns):
    return round(usage_ns / NS * args.price, 6)


def max_usage(acc):
    return int(max(acc["balance"], 0) / args.price * NS) if args.price > 0 else 0


def mysql_rows(sql, values):
    """Runs a SELECT through the mysql client; values are quoted as SQL strings."""
    quoted = ["'" + str(v).replace("\\", "\\\\").replace("'", "\\'") + "'" for v in values]
    command = ["mysql", "-h", args.db_host, "-P", str(args.db_port), "-u", args.db_user, "-N", "-B",
               "-e", sql % tuple(quoted), args.db_name]
    if args.db_password:
        command.insert(1, "-p" + args.db_password)
    done = subprocess.run(command, capture_output=True, text=True)
    if done.returncode != 0:
        raise RpcError("stordb: " + done.stderr.strip())
    return [line.split("\t") for line in done.stdout.splitlines() if line]


def load_account_actions(where, values):
    rows = mysql_rows("SELECT tenant, account, allow_negative, disabled FROM tp_account_actions WHERE " + where, values)
    for tenant, account, allow_negative, disabled in rows:
        if (tenant, account) not in accounts:
            store_account(tenant, account, {"balance": 0.0, "allow_negative": allow_negative == "1",
                                            "disabled": disabled == "1"})
    return "OK"


def cdr_matches(cdr, filters):
    tenants = field(filters, "Tenants") or []
    accounts_filter = field(filters, "Accounts") or []
    start = parse_time(field(filters, "AnswerTimeStart"))
    end = parse_time(field(filters, "AnswerTimeEnd"))
    answer = parse_time(cdr["AnswerTime"])
    return ((not tenants or cdr["Tenant"] in tenants)
            and (not accounts_filter or cdr["Account"] in accounts_filter)
            and (start is None or (answer is not None and answer >= start))
            and (end is None or (answer is not None and answer < end)))


def get_cdrs(p):
    found = [cdr for cdr in cdrs if cdr_matches(cdr, p)]
    if not found:
        raise RpcError("NOT_FOUND")
    return found


def set_account(p):
    tenant, account = field(p, "Tenant"), field(p, "Account")
    options = field(p, "ExtraOptions") or {}
    acc = dict(accounts.get((tenant, account), {"balance": 0.0, "allow_negative": False, "disabled": False}))
    if field(options, "AllowNegative") is not None:
        acc["allow_negative"] = as_bool(field(options, "AllowNegative"))
    if field(options, "Disabled") is not None:
        acc["disabled"] = as_bool(field(options, "Disabled"))
    store_account(tenant, account, acc)
    return "OK"


def add_balance(p):
    if field(p, "BalanceType", "*monetary") != "*monetary":
        raise RpcError("unsupported balance type: %s" % field(p, "BalanceType"))
    tenant, account = field(p, "Tenant"), field(p, "Account")
    acc = dict(accounts.get((tenant, account), {"balance": 0.0, "allow_negative": False, "disabled": False}))
    acc["balance"] = round(acc["balance"] + float(field(p, "Value") or 0), 6)
    store_account(tenant, account, acc)
    return "OK"


def remove_account(p):
    tenant, account = field(p, "Tenant"), field(p, "Account")
    get_account(tenant, account)
    del accounts[(tenant, account)]
    redis_command("DEL", account_key(tenant, account))
    return "OK"


def get_accounts(p):
    tenant = field(p, "Tenant")
    ids = field(p, "AccountIDs") or []
    return [{"ID": "%s:%s" % key, "Disabled": acc["disabled"], "AllowNegative": acc["allow_negative"],
             "BalanceMap": {"*monetary": [{"ID": "*default", "Value": acc["balance"]}]}}
            for key, acc in sorted(accounts.items())
            if (not tenant or key[0] == tenant) and (not ids or key[1] in ids)]


def set_tp(kind):
    def handler(p):
        tp_records[(kind, field(p, "TPid"), field(p, "Tenant"), field(p, "ID"))] = p
        return "OK"
    return handler


def remove_tp(kind):
    def handler(p):
        if tp_records.pop((kind, field(p, "TPid"), field(p, "Tenant"), field(p, "ID")), None) is None:
            raise RpcError("NOT_FOUND")
        return "OK"
    return handler


def process_cdr(p):
    usage = parse_usage(field(p, "Usage"))
    answer = parse_time(field(p, "AnswerTime"))
    cdrs.append({
        "CGRID": field(p, "CGRID") or uuid.uuid4().hex, "RunID": "*default", "OriginID": field(p, "OriginID"),
        "Source": field(p, "Source"), "ToR": field(p, "ToR") or "*voice", "RequestType": field(p, "RequestType"),
        "Tenant": field(p, "Tenant"), "Category": field(p, "Category"), "Account": field(p, "Account"),
        "Subject": field(p, "Subject") or field(p, "Account"), "Destination": field(p, "Destination"),
        "SetupTime": format_time(parse_time(field(p, "SetupTime")) or answer), "AnswerTime": format_time(answer),
        "Usage": format_usage(usage), "Cost": cost_of(usage)})
    return "OK"


def get_cost(p):
    return {"Tenant": field(p, "Tenant"), "Subject": field(p, "Subject"),
            "Cost": cost_of(parse_usage(field(p, "Usage")))}


def get_max_session_time(p):
    return max_usage(get_account(field(p, "Tenant"), field(p, "Account")))


def initiate_session(p):
    event = field(p, "Event") or {}
    tenant = field(event, "Tenant") or field(p, "Tenant")
    acc = get_account(tenant, field(event, "Account"))
    sessions[field(event, "ID") or field(event, "OriginID")] = {"tenant": tenant, "account": field(event, "Account")}
    return {"MaxUsage": max_usage(acc)}


def update_session(p):
    event = field(p, "Event") or {}
    session = sessions.get(field(event, "ID") or field(event, "OriginID"))
    if session is None:
        raise RpcError("SESSION_NOT_FOUND")
    acc = get_account(session["tenant"], session["account"])
    acc["balance"] = round(acc["balance"] - cost_of(parse_usage(field(event, "Usage"))), 6)
    store_account(session["tenant"], session["account"], acc)
    return {"MaxUsage": max_usage(acc)}


def status(_):
    return {"Version": VERSION, "Uptime": format_usage(int(time.time() - started) * NS)}


METHODS = {
    "apierv1.setaccount": set_account,
    "apierv1.addbalance": add_balance,
    "apierv2.removeaccount": remove_account,
    "apiersv2.getaccounts": get_accounts,
    "apierv1.getaccountscount": lambda p: len(get_accounts({"Tenant": field(p, "Tenant")})),
    "apiersv1.loadaccountactions": lambda p: load_account_actions(
        "tpid = %s AND loadid = %s AND tenant = %s", (field(p, "TPid"), field(p, "LoadId"), field(p, "Tenant"))),
    "apiersv1.loadtariffplanfromstordb": lambda p: load_account_actions("tpid = %s", (field(p, "TPid"),)),
    "apierv1.settpcharger": set_tp("charger"),
    "apiersv1.settpresource": set_tp("resource"),
    "apiersv1.settprouteprofile": set_tp("route"),
    "apiersv1.removetpcharger": remove_tp("charger"),
    "apiersv1.removetpresource": remove_tp("resource"),
    "apiersv1.removetprouteprofile": remove_tp("route"),
    "cdrsv1.processcdr": process_cdr,
    "apiersv2.getcdrs": get_cdrs,
    "cdrsv1.getcdrs": get_cdrs,
    "apiersv2.countcdrs": lambda p: len([cdr for cdr in cdrs if cdr_matches(cdr, p)]),
    "apiersv1.getcost": get_cost,
    "responder.getmaxsessiontime": get_max_session_time,
    "sessionsv1.initiatesession": initiate_session,
    "sessionsv1.updatesession": update_session,
    "coresv1.status": status,
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path.rstrip("/") != "/jsonrpc":
            return self.reply(404, {"error": "not found"})
        if args.user:
            expected = "Basic " + base64.b64encode(("%s:%s" % (args.user, args.password)).encode()).decode()
            if self.headers.get("Authorization") != expected:
                return self.reply(401, {"error": "unauthorized"})
        request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        method = str(request.get("method", ""))
        params = request.get("params")
        param = params[0] if isinstance(params, list) and params else (params if isinstance(params, dict) else {})
        try:
            handler = METHODS.get(method.lower())
            if handler is None:
                raise RpcError("rpc: can't find method " + method)
            with lock:
                result, error = handler(param), None
        except RpcError as e:
            result, error = None, str(e)
        except Exception as e:  # a malformed parameter answers as an error, like any other
            result, error = None, "SERVER_ERROR: %s" % e
        print("%s %s %s" % (datetime.now(timezone.utc).isoformat(timespec="seconds"), method,
                            "OK" if error is None else error), flush=True)
        self.reply(200, {"id": request.get("id"), "result": result, "error": error})

    def reply(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *_):
        pass


def main():
    global args
    parser = argparse.ArgumentParser(description="A plain stand-in for CGRateS")
    parser.add_argument("--port", type=int, default=2080)
    parser.add_argument("--price", type=float, default=0.01, help="price per second")
    parser.add_argument("--user", default="", help="Basic auth user; none means no check")
    parser.add_argument("--password", default="")
    parser.add_argument("--redis-host", default="127.0.0.1")
    parser.add_argument("--redis-port", type=int, default=6379)
    parser.add_argument("--redis-db", type=int, default=10)
    parser.add_argument("--db-host", default="127.0.0.1")
    parser.add_argument("--db-port", type=int, default=3306)
    parser.add_argument("--db-user", default="root")
    parser.add_argument("--db-password", default="")
    parser.add_argument("--db-name", default="cgrates")
    args = parser.parse_args()
    redis_command("FLUSHDB")
    print("CGRateS stand-in on 127.0.0.1:%d/jsonrpc" % args.port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", args.port), Handler).serve_forever()


if __name__ == "__main__":
    main()
