# Stand-in for a Jira server: the pages RunJiraServerXmlImport walks through, on localhost.
# python3 stubs/jira.py PORT ADMIN_PASSWORD IMPORT_DIR (prints the port; 0 picks one)
import os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl

port, password, import_dir = sys.argv[1:4]
RESTORE = 'restore-xml-data-backup-file-name'

def form(submit, *fields, error=''):
	inputs = ''.join(f'<input id="{f}" name="{f}">' for f in fields)
	return f'<form method="post">{inputs}{error}<input type="submit" id="{submit}"></form>'

class Jira(BaseHTTPRequestHandler):
	def do_GET(self, page=form('login-form-submit', 'login-form-username', 'login-form-password')):
		self.send_response(200)
		self.send_header('Content-Type', 'text/html')
		self.end_headers()
		self.wfile.write(page.encode())

	def do_POST(self):
		posted = dict(parse_qsl(self.rfile.read(int(self.headers['Content-Length'])).decode(), True))
		prompt = form('login-form-submit', 'login-form-authenticatePassword')
		if RESTORE in posted:
			path = os.path.join(import_dir, posted[RESTORE])
			error = f'<p id="{RESTORE}-error">File not found: {path}</p>'
			page = f'Restore of {path} started.' if os.path.isfile(path) else form(
				'restore-xml-data-backup-submit', RESTORE, error=error)
		elif 'login-form-authenticatePassword' in posted:
			right = posted['login-form-authenticatePassword'] == password
			page = form('restore-xml-data-backup-submit', RESTORE) if right else prompt
		elif posted.get('login-form-username') == 'admin' and posted.get('login-form-password') == password:
			page = prompt
		else:
			return self.do_GET()
		self.do_GET(page)

server = ThreadingHTTPServer(('localhost', int(port)), Jira)
print(server.server_port, flush=True)
server.serve_forever()
