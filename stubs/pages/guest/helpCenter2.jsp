<!-- Stands in for the app maker's help-centre page (not available), served by the stand-in server. -->
<html><head><meta charset="utf-8"><title>帮助中心</title></head>
<body><h3>帮助中心</h3><p>登录问题、密码问题请联系客服。</p></body></html>
