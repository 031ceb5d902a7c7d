<!-- Stands in for the app maker's purchase agreement page (not available), served by the stand-in server. -->
<html><head><meta charset="utf-8"><title>购买协议</title></head>
<body><h3>购买协议</h3><p>购买前请仔细阅读本协议。</p></body></html>
